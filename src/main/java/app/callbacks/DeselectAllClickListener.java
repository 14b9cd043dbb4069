/*
 * Clears every selection flag in a CBTAttendance list after closing the floating menu, then
 * refreshes the list and total and reports the result in a snackbar. It writes into the
 * attendance's own checked array, so the adapter and updateTotal see the change through that
 * shared array.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.CBTAttendance;
import com.github.clans.fab.FloatingActionMenu;


public final class DeselectAllClickListener implements View.OnClickListener {
    public final CBTAttendance  attendance;

    public final FloatingActionMenu menu;
    public DeselectAllClickListener(CBTAttendance attendance,
                                    FloatingActionMenu menu) {
        this.attendance = attendance;
        this.menu = menu;
    }

    @Override
    public final void onClick(View view) {

        this.menu.close(true);
        boolean[] selectedItems = this.attendance.checked;
        for (int index = 0; index < selectedItems.length; index++) {
            selectedItems[index] = false;
        }
        // Refresh and recount come after the loop so both read the cleared flags.
        this.attendance.adapter.notifyDataSetChanged();
        this.attendance.updateTotal();
        // The number shown is the adapter's item count, not how many items were checked before, so
        // the same message appears even when nothing was selected.
        ClassroomUtils.showSnackbarWithAction(this.attendance.rootView, this.attendance.footer,
                new StringBuilder("A total of ").append(this.attendance.adapter.getCount())
                        .append(" Item(s) were deselected").toString());

    }
}
