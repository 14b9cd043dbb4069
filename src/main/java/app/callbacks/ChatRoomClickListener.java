/*
 * Handles a tap on a subject row in the student menu. It marks the subject selected, stops with a
 * message when no lecturer value is present, and starts an anonymous sign-in only if course
 * outlines are stored. CallbackDispatcher mode 1 finishes the sign-in: it dismisses the progress
 * dialog created here and opens the chat screen.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.MenuStudents;
import com.google.firebase.auth.FirebaseAuth;

public final class ChatRoomClickListener implements View.OnClickListener {

    public final MenuStudents.SubjectAdapter subjectAdapter;
    public final String[] values;
    public final int position;

    public ChatRoomClickListener(MenuStudents.SubjectAdapter subjectAdapter, int position, String[] values) {
        this.subjectAdapter = subjectAdapter;
        this.position = position;
        this.values = values;
    }

    @Override
    public final void onClick(View view) {
        subjectAdapter.selectSubject(position);
        // values[0] counts as missing both when empty and when it holds the literal text "null".
        // The subject is marked selected even when this check stops the click.
        if ((values[0].isEmpty()) || (values[0].equals("null"))) {
            MenuStudents students = subjectAdapter.menuStudents;
            ClassroomUtils.showSnackbarWithAction(students.rootView, students.bottomNav, "Course Lecturer has not been assigned!");
            return;
        }
        Cursor hasMaterials = subjectAdapter.menuStudents.materials.getCourseOutlines();

        if (hasMaterials.getCount() != 0) {
            ClassroomUtils.notificationsJson = hasMaterials.getString(hasMaterials.getColumnIndex("JSONData"));
            MenuStudents students = subjectAdapter.menuStudents;
            students.progressDialog = new ProgressDialog(students);
            // Keeps the dialog out of screenshots and screen recordings
            students.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            students.progressDialog.setIndeterminate(true);
            students.progressDialog.setCancelable(false);
            students.progressDialog.setMessage("Loading Chat Room...");
            students.progressDialog.show();
            students.auth = FirebaseAuth.getInstance();
            // The listener is registered with the activity as its scope, so Play services removes
            // it when that activity stops.
            students.auth.signInAnonymously().addOnCompleteListener(students, new CallbackDispatcher(students, 1));
        } else {
            MenuStudents students = subjectAdapter.menuStudents;
            ClassroomUtils.showSnackbarWithAction(students.rootView, students.bottomNav, "Please download Course Outlines for this course!");
        }
        // The cursor is closed on both branches; the earlier return happens before the cursor is
        // opened.
        hasMaterials.close();
    }
}
