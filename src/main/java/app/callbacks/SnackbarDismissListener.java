/*
 * Handles the Close action of the attendance result snackbar. It dismisses the snackbar, opens the
 * lecturer menu and finishes the attendance screen so that screen is not kept behind the menu.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.MenuLecturers;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

public final class SnackbarDismissListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        BaseTransientBottomBar bar = snackbar;

        // dismiss the snackbar before leaving the screen
        bar.dismiss();
        // openActivity is called while this activity is still running; finish follows it.
        cbtAttendance.openActivity(MenuLecturers.class);
        cbtAttendance.finish();
    }

    private final CBTAttendance cbtAttendance;
    private final Snackbar snackbar;

    public SnackbarDismissListener(CBTAttendance attendance, Snackbar snack) {
        cbtAttendance = attendance;
        snackbar = snack;
    }

}
