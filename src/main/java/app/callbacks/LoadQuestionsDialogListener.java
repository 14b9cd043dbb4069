/*
 * Reads a schedule id typed into the dialog's EditText and, if it is not empty, asks the student
 * menu to send a request for it under the LOAD_CBT_QUESTIONS role.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.widget.EditText;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.MenuStudents;

public final class LoadQuestionsDialogListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MenuStudents activity = menuStudents;

        // The role is set even when the text is empty and no request is sent.
        ClassroomUtils.userRole = "LOAD_CBT_QUESTIONS";

        String baseScheduleId = input.getText().toString();

        // The text is not trimmed, so a single space counts as non-empty and is sent.
        boolean dataNotEmpty = !baseScheduleId.isEmpty();

        if (dataNotEmpty) {
            activity.sendRequest(baseScheduleId);
        }
    }

    private final MenuStudents menuStudents;

    private final EditText input;

    public LoadQuestionsDialogListener(MenuStudents menuStudents, EditText editText) {
        this.menuStudents = menuStudents;
        input = editText;
    }

}
