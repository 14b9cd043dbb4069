/*
 * Handles a click on an adapter row, identified by position, in one of two modes. Mode 0 copies a
 * checkbox's state into the attendance adapter's checked array and recomputes the total. Any other
 * mode calls selectSubject for the row and reads course outlines from the local cache. If a row
 * exists, it stores that row's JSON and saves a chat room id. It then shows a blocking progress
 * dialog and starts an anonymous Firebase sign-in, whose result goes to ChatRoomCallback.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.MenuLecturers;
import com.google.firebase.auth.FirebaseAuth;

public final class ClickActionListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                CheckBox checkBox = (CheckBox) view;

                // position must be a valid index into checked, or the assignment below throws
                // ArrayIndexOutOfBoundsException.
                CBTAttendance.AttendanceAdapter attendanceAdapter = (CBTAttendance.AttendanceAdapter)
                        target;

                // UPDATES BOOLEAN SWITCH's STATUS
                attendanceAdapter.attendance.checked[position] = checkBox.isChecked();

                // updateTotal runs after the array is written, so the total includes this click.
                attendanceAdapter.attendance.updateTotal();

                break;
            default:
                MenuLecturers.RegisteredCoursesAdapter registeredCoursesAdapter = (MenuLecturers.
                        RegisteredCoursesAdapter) target;

                // The row is selected before the cache query runs.
                registeredCoursesAdapter.selectSubject(position);

                Cursor cursor = registeredCoursesAdapter.menuLecturers.cacheStore.getCourseOutlines();

                // An empty cursor stops here with a snackbar; no dialog is shown and no sign-in
                // starts.
                if (cursor.getCount() == 0) {
                    ClassroomUtils.showSnackbarWithAction(registeredCoursesAdapter.menuLecturers.rootView,
                            registeredCoursesAdapter.menuLecturers.bottomNav, "Please download " +
                                    "Course Outlines for this course!");
                } else {
                    // The JSONData column of the cursor's current row goes into the shared
                    // notificationsJson.
                    ClassroomUtils.notificationsJson = cursor.getString(cursor
                            .getColumnIndex("JSONData"));
                    // The chat room id is "LECTURER@" followed by the shared subjectCode; subject
                    // code ABC101 gives LECTURER@ABC101.
                    registeredCoursesAdapter.menuLecturers.session.
                            replacePreference("ChatRoomID", "LECTURER@" +
                                    ClassroomUtils.subjectCode);
                    registeredCoursesAdapter.menuLecturers.progressDialog = new ProgressDialog
                            (registeredCoursesAdapter.menuLecturers);

                    // FLAG_SECURE keeps the dialog's window out of screenshots and off non-secure
                    // displays.
                    registeredCoursesAdapter.menuLecturers.progressDialog.getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.
                                    LayoutParams.FLAG_SECURE);
                    registeredCoursesAdapter.menuLecturers.progressDialog.setIndeterminate(true);
                    // The user cannot cancel the dialog, so only code can dismiss it.
                    registeredCoursesAdapter.menuLecturers.progressDialog.setCancelable(false);
                    registeredCoursesAdapter.menuLecturers.progressDialog.setMessage("Loading Chat Room...");
                    registeredCoursesAdapter.menuLecturers.progressDialog.show();
                    registeredCoursesAdapter.menuLecturers.firebaseAuth = FirebaseAuth.getInstance();

                    // The listener is scoped to the activity; ChatRoomCallback in mode 1 receives
                    // the sign-in result.
                    registeredCoursesAdapter.menuLecturers.firebaseAuth.signInAnonymously().addOnCompleteListener(registeredCoursesAdapter.menuLecturers,
                            new ChatRoomCallback(registeredCoursesAdapter.menuLecturers, 1));
                }
                // The cursor is closed on both branches.
                cursor.close();

                break;
        }
    }

    private final int action;
    private final Object target;

    private final int position;

    /**
     * type picks the mode, and interactor must be the adapter class that mode casts to.
     */
    public ClickActionListener(ArrayAdapter interactor, int dataIndex,
                               int type) {
        action = type;
        target = interactor;
        position = dataIndex;
    }

}
