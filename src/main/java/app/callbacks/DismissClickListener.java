/*
 * Closes a dialog or bottom sheet on a click. For kinds 0 to 4 it casts target to the matching
 * screen and dismisses that screen's own sheet or dialog field. Any other kind treats target as a
 * picker from the material date-time picker library and calls two of its methods in order.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.MenuStudents;

public final class DismissClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The kind passed with the untyped target must match its class, or onClick throws
     * ClassCastException.
     */
    public DismissClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((AdminActivity) this.target).bottomSheetDialog.dismiss();
                return;
            case 1:
                ((CBTAttendance) this.target).bottomSheet.dismiss();
                return;
            case 2:
                ((CBTQuestionsReview) this.target).exitDialog.dismiss();
                return;
            case 3:
                ((MenuLecturers) this.target).bottomSheet.dismiss();
                return;
            case 4:
                ((MenuStudents) this.target).sheetDialog.dismiss();
                return;
            default: {
                com.wdullaer.materialdatetimepicker.time.f_2 picker = (com.wdullaer.materialdatetimepicker.time.f_2) this.target;
                int i = com.wdullaer.materialdatetimepicker.time.f_2.A1;
                picker.S0(2, true, false, true);
                picker.X0();
                return;
            }
        }
    }
}
