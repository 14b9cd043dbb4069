/*
 * Handles a dialog button in one of two modes chosen by type. Mode 0 sets the shared role to a
 * course-material download and calls the student menu's sendRequest. Any other mode cancels the
 * dialog and opens this app's system details settings page from the splash screen.
 */
package app.callbacks;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.SplashScreen;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0:
                // The activity passed in must match the mode, or this cast throws
                // ClassCastException.
                MenuStudents menuStudents = (MenuStudents) context;

                // userRole is set first because sendRequest is called with no arguments.
                ClassroomUtils.userRole = "DOWNLOAD_COURSE_MATERIALS";
                menuStudents.sendRequest();
                break;
            default:
                SplashScreen splashScreen = (SplashScreen) context;

                dialog.cancel();

                Intent intent = new Intent();

                // JUST ALIGN WITH THE PACKAGE NAME AND TRY LAUNCH THE SETTINGS WINDOW
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                // A package: URI carrying this app's package name makes the settings page open for
                // this app.
                Uri uri = Uri.fromParts("package", splashScreen.getPackageName(), null);

                intent.setData(uri);

                // Request code 101 marks this launch when its result comes back to the splash
                // screen.
                splashScreen.startActivityForResult(intent, 101);
                break;

        }
    }

    private final int action;
    private final Object context;

    public DialogActionListener(Activity ctx, int type) {
        action = type;
        context = ctx;
    }

}
