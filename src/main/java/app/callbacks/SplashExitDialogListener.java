/*
 * Closes the splash screen from a dialog button: it cancels the dialog and then finishes the
 * activity, whichever button was pressed.
 */
package app.callbacks;

import android.content.DialogInterface;

import com.welmero.software.eClassroom.SplashScreen;

public final class SplashExitDialogListener implements DialogInterface.OnClickListener {

    public final SplashScreen activity;

    public SplashExitDialogListener(SplashScreen splashScreen) {
        this.activity = splashScreen;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SplashScreen splashScreen = this.activity;
        dialogInterface.cancel();
        splashScreen.finish();

    }
}
