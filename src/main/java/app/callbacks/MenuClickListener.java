/*
 * Shares one click handler among several screens, choosing the action by the mode fixed at
 * construction and casting the stored activity to the type that mode expects. A mode paired with
 * the wrong activity type fails with a ClassCastException on click. Actions range from clearing
 * two admin checkboxes, opening a time picker, closing the login screen and starting material
 * downloads to un-muting a student room.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.StudentsList;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public final class MenuClickListener implements View.OnClickListener {
    public final int mode;
    /**
     * Stored as Object and cast in each branch, so the activity passed in must match the type its
     * mode casts to.
     */
    public final Object target;

    public MenuClickListener(Activity activity, int mode) {
        this.mode = mode;
        this.target = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            // Any mode not listed, for example 5, lands here and treats the target as a
            // StudentsList.
            default: {
                StudentsList studentsList = (StudentsList)this.target;
                studentsList.updateRoomStatus("UN-MUTE");
                return;
            }
            case 4: {
                MenuStudents menuStudents = (MenuStudents)this.target;
                ClassroomUtils.setPdfFile("OUTLINES");
                menuStudents.showCourseMaterialOptions();
                return;
            }
            case 3: {
                MenuLecturers menuLecturers = (MenuLecturers)this.target;
                menuLecturers.bottomSheet.dismiss();
                // The role is built from the current PDF file name, e.g. a name of "OUTLINES"
                // gives "DOWNLOAD_MATERIAL_OUTLINES", and it is set before fetchData is called.
                ClassroomUtils.userRole = "DOWNLOAD_MATERIAL_" + ClassroomUtils.pdfFileName;
                menuLecturers.fetchData();
                return;
            }
            case 2: {
                Login login = (Login)this.target;
                login.loginButton.setVisibility(View.GONE);
                login.snackbar.dismiss();
                // Hides the login button and dismisses the snackbar, then closes the Login
                // activity.
                login.finish();
                return;
            }
            case 1: {
                CBTScheduling scheduling = (CBTScheduling)this.target;
                // The second argument to newInstance selects 24-hour mode, and the picked time is
                // handed to a ListCallbackHandler bound to the scheduling screen.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new ListCallbackHandler(scheduling), true);
                timePickerDialog.vibrate(true);
                timePickerDialog.show(scheduling.getSupportFragmentManager(), "Timepickerdialog");
                return;
            }
            // Mode 0 leaves the switch and runs the admin checkbox reset below.
            case 0: 
        }
        ((AdminActivity)this.target).updateBiodataCheck.setChecked(false);
        ((AdminActivity)this.target).updateRegistrationCheck.setChecked(false);
    }
}
