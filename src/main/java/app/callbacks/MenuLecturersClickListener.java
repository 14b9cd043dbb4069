/*
 * Handles two lecturer-menu buttons. Kind 0 only closes the bottom sheet. Any other kind also sets
 * the shared static userRole to CANCEL_TEST_SCORES and opens the assessment sheet titled "Cancel
 * Assessments".
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.MenuLecturers;

import app.state.ClassroomUtils;

public final class MenuLecturersClickListener implements View.OnClickListener {
    public final int kind;
    public final MenuLecturers target;

    public MenuLecturersClickListener(MenuLecturers menuLecturers, int i) {
        this.kind = i;
        this.target = menuLecturers;
    }

    @Override
    public final void onClick(View view) {
        if (this.kind != 0) {
            MenuLecturers menuLecturers = this.target;
            menuLecturers.bottomSheet.dismiss();
            ClassroomUtils.userRole = "CANCEL_TEST_SCORES";
            menuLecturers.showAssessmentSheet("Cancel Assessments");
            return;
        }
        this.target.bottomSheet.dismiss();
    }
}
