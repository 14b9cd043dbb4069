/*
 * Shares one click listener class across three screens, choosing by the action number from
 * construction. Action 0 leaves the question review for the right main menu, 1 closes the student
 * profile sheet, and every other value acts as the time picker's confirm button. The object passed
 * in must match the action, or the cast fails when clicked.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.StudentsList;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public final class NavigationClickListener implements View.OnClickListener {
    public final int action;
    public final Object object;

    public NavigationClickListener(Object o, int i) {
        this.action = i;
        this.object = o;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Intent nextScreen = null;

        switch (this.action) {
            case 0:
                CBTQuestionsReview exams = (CBTQuestionsReview) this.object;
                // Only a UserCategory of exactly "STUDENT" goes to the students' menu. Any other
                // value, including a missing one, goes to the lecturers' menu.
                boolean isStudent = exams.helper.preferences.getString("UserCategory", "").equals("STUDENT");

                nextScreen = isStudent ? new Intent(exams, MenuStudents.class) : new Intent(exams, MenuLecturers.class);
                exams.startActivity(nextScreen);
                exams.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                exams.finish();
                // The exit dialog is dismissed after finish, so it does not stay attached to a
                // closing activity.
                exams.exitDialog.dismiss();
                return;
            case 1:
                StudentsList stds = (StudentsList) this.object;
                // Closes the profile sheet built by DialogClickListener. That sheet cannot be
                // cancelled by outside touch or back.
                stds.bottomSheet.dismiss();
                return;
            default:
                TimePickerDialog timePickerDialog = (TimePickerDialog) this.object;
                // Any other action first vibrates, then notifies the listener if
                // one is set, then closes the picker.
                timePickerDialog.tryVibrate();
                TimePickerDialog.OnTimeSetListener timePickerDialogHandler = timePickerDialog.getOnTimeSetListener();
                if (timePickerDialogHandler != null) {
                    int hourOfDay = timePickerDialog.getSelectedTime().getHour();
                    int minute = timePickerDialog.getSelectedTime().getMinute();
                    int second = timePickerDialog.getSelectedTime().getSecond();
                    timePickerDialogHandler.onTimeSet(timePickerDialog, hourOfDay, minute, second);
                }
                timePickerDialog.dismiss();
                return;
        }
    }
}
