/*
 * Handles the two lecturer bottom sheet buttons. Mode 0 only dismisses the sheet. Any other mode
 * dismisses it, sets the shared role to the score sheet download, and only then shows the exit
 * dialog.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.MenuLecturers;

public final class LecturerMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final MenuLecturers lecturers;

    public LecturerMenuClickListener(MenuLecturers lecturers, int mode) {
        this.mode = mode;
        this.lecturers = lecturers;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                lecturers.bottomSheet.dismiss();
                break;
            default:
                lecturers.bottomSheet.dismiss();
                ClassroomUtils.userRole = "DOWNLOAD_EXCEL_SCORESSHEET_I";
                lecturers.showExitDialog();
                break;
        }
    }
}
