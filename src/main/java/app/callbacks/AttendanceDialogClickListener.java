/*
 * Closes the attendance bottom sheet and sends one request through CBTAttendance, taking the value
 * from the sheet's PIN field or its spinner depending on the static role in ClassroomUtils. The
 * role has to be stored before the click, for example by the access-PIN menu listener, which sets
 * "ASSIGN_EXAMPIN".
 */
package app.callbacks;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.CBTAttendance;

public final class AttendanceDialogClickListener implements View.OnClickListener {
    public final CBTAttendance attendance;
    public final EditText pinInput;
    public final Spinner spinner;
    public AttendanceDialogClickListener(CBTAttendance attendance,
                                         EditText pinInput,
                                         Spinner aSpinner) {
        this.attendance = attendance;
        this.pinInput = pinInput;
        this.spinner = aSpinner;
    }

    @Override
    public final void onClick(View view) {
        // The sheet is dismissed first, so it closes whichever role is set, including roles that
        // send nothing.
        attendance.bottomSheet.dismiss();

        // Any role other than the two checked here only dismisses the sheet.
        if(ClassroomUtils.userRole.equals("ASSIGN_EXAMPIN"))
        {
            attendance.sendRequest(pinInput.getText().toString());
        }
        else if(ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES"))
        {
            // The selected item's text, not its position, is what gets sent.
            String selectedAC = spinner.getSelectedItem().toString();
            attendance.sendRequest(selectedAC);
        }
    }
}
