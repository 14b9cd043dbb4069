/*
 * Serves as a click listener for two screens, chosen by the action number from construction.
 * Action 0 forwards the tap to option A's radio button in the question review. Every other value
 * handles the AM/PM toggle of a time picker.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

public final class ReviewOrAmPmClickListener implements View.OnClickListener {
    public final int action;
    public final Object target;

    public ReviewOrAmPmClickListener(Object o, int i) {
        this.action = i;
        this.target = o;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                ((CBTQuestionsReview) this.target).optionARadio.performClick();
                return;
            default:
                TimePickerDialog timePickerDialog = (TimePickerDialog) this.target;
                // The toggle runs only when neither AM nor PM is disabled. It swaps 0 and 1 and passes
                // any other value through unchanged.
                if (!timePickerDialog.isAmDisabled() && !timePickerDialog.isPmDisabled()) {
                    // Vibration happens only when both AM and PM are allowed.
                    timePickerDialog.tryVibrate();
                    int i = timePickerDialog.getSelectedTime().isAM() ? 0 : 1;
                    if (i == 0) {
                        i = 1;
                    } else if (i == 1) {
                        i = 0;
                    }
                    return;
                }
                return;
        }
    }
}
