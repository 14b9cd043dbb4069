/*
 * One click listener with two uses, chosen by action. Action 0 sets the shared PDF file type to
 * assignments and opens the lecturer's task dialog; any other value works on a date-time picker
 * target.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.MenuLecturers;

public final class LecturerAssignmentClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;
    public LecturerAssignmentClickListener(Object obj, int i) {
        this.action = i;
        this.target = obj;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MenuLecturers lecturers = (MenuLecturers) this.target;
                ClassroomUtils.setPdfFile("ASSIGNMENTS");
                lecturers.showTaskDialog();
                return;
            default:
                com.wdullaer.materialdatetimepicker.time.f_2 picker = (com.wdullaer.materialdatetimepicker.time.f_2) this.target;
                int i2 = com.wdullaer.materialdatetimepicker.time.f_2.A1;
                picker.X0();
                Dialog dialog = picker.v0;
                // The picker's dialog field may be null, so it is cancelled only when present.
                if (dialog != null) {
                    dialog.cancel();
                }
        }
    }
}
