/*
 * Handles two lecturer menu buttons chosen by mode: mode 0 dismisses the lecturer bottom sheet,
 * and any other mode sets the shared PDF file to "OUTLINES" and then opens the lecturer task
 * dialog.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.MenuLecturers;

public final class CourseOutlineClickListener implements View.OnClickListener {
    public final int mode;
    public final MenuLecturers lecturers;

    public CourseOutlineClickListener(MenuLecturers menuLecturers, int mode) {
        this.mode = mode;
        this.lecturers = menuLecturers;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                MenuLecturers menuLecturers = this.lecturers;
                // The PDF file choice is set before showTaskDialog runs, so the dialog opens with
                // "OUTLINES" already stored.
                ClassroomUtils.setPdfFile("OUTLINES");
                menuLecturers.showTaskDialog();
                return;
            }
            case 0: 
        }
        this.lecturers.bottomSheet.dismiss();
    }
}
