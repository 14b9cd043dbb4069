/*
 * Closes the floating menu, stores the role "ASSIGN_EXAMPIN" and opens the assessment sheet titled
 * "Generate Access PIN". The confirm click on that sheet then sends the PIN field's text.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.CBTAttendance;
import com.github.clans.fab.FloatingActionMenu;

public final class GenerateAccessPinClickListener implements View.OnClickListener {
    public final CBTAttendance attendance;
    public final FloatingActionMenu menu;

    public GenerateAccessPinClickListener(CBTAttendance attendance,
                                          FloatingActionMenu menu) {
        this.attendance = attendance;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {
        this.menu.close(true);
        // The role must be set before the sheet's confirm is clicked, because that click reads it
        // to choose what to send.
        ClassroomUtils.userRole = "ASSIGN_EXAMPIN";
        this.attendance.showAssessmentSheet("Generate Access PIN");
    }
}
