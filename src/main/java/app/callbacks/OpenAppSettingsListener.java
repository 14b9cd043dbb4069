/*
 * Opens the system details settings page for this app when the dialog button is pressed. The
 * intent uses the APPLICATION_DETAILS_SETTINGS action and a package: URI built from the student
 * menu's package name.
 */
package app.callbacks;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.welmero.software.eClassroom.MenuStudents;

public final class OpenAppSettingsListener implements DialogInterface.OnClickListener {

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MenuStudents activity = menuStudents;

        Intent intent = new Intent();

        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");

        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the application
        // context, which is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);

        intent.setData(uri);

        activity.getApplicationContext().startActivity(intent);
    }

    private final MenuStudents menuStudents;

    public OpenAppSettingsListener(MenuStudents menuStudents) {
        this.menuStudents = menuStudents;
    }

}
