/*
 * Handles the two buttons of a lecturer bottom sheet: mode 0 only dismisses it, while any other
 * mode dismisses it, sets the shared role to the score-sheet download request and then calls
 * fetchData on the lecturer screen.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.MenuLecturers;

public final class LecturerDownloadClickListener implements View.OnClickListener {
    public final int mode;

    public final MenuLecturers lecturers;

    public LecturerDownloadClickListener(MenuLecturers menuLecturers, int mode) {
        this.mode = mode;
        this.lecturers = menuLecturers;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                MenuLecturers menuLecturers = this.lecturers;
                menuLecturers.bottomSheet.dismiss();
                // The role is assigned after the sheet closes and before fetchData runs, so
                // whatever fetchData reads from ClassroomUtils.userRole at that moment is
                // "DOWNLOAD_PDF_SCORESSHEET".
                ClassroomUtils.userRole = "DOWNLOAD_PDF_SCORESSHEET";
                menuLecturers.fetchData();
                return;
            }
            case 0: 
        }
        this.lecturers.bottomSheet.dismiss();
    }
}
