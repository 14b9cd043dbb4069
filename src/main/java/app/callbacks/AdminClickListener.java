/*
 * Handles clicks on the admin screen, with the mode given at construction choosing the action.
 * Mode 0 sets the shared role to a history request and sends it at once. Any other mode closes the
 * bottom sheet and hides the keyboard. For a password change it also checks the inputs against the
 * stored PIN, then sends a request for whichever role is already set.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;

public final class AdminClickListener implements View.OnClickListener {

    public final int mode;
    public final AdminActivity activity;

    public AdminClickListener(AdminActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any mode other than 0 takes the default path, which reads ClassroomUtils.userRole as set
        // by earlier code rather than setting it here.
        switch (mode) {
            case 0:
                ClassroomUtils.userRole = "DATA_REQUEST_HISTORY";
                this.activity.sendRequest();
                break;
            default:
                activity.bottomSheetDialog.dismiss();
                AppUtils.hideSoftKeyboard(activity);
                if (ClassroomUtils.userRole.equals("CHANGE_PASSWORDS")) {
                    // Blank fields end the click without a message. Both values are compared after
                    // trim, so an input of " 1234 " matches a stored PIN of "1234".
                    if (activity.passwordInput.getText().toString().trim().isEmpty() || activity.newPasswordInput.getText().toString().trim().isEmpty())
                        return;
                    if (!activity.passwordInput.getText().toString().trim().equals(activity.preferences.preferences.getString("PIN", ""))) {
                        ClassroomUtils.showSnackbarWithAction(activity.rootView, activity.footer, "Current Password mismatch encountered!");
                        return;
                    }
                }
                activity.bottomSheetDialog.dismiss();
                activity.sendRequest();
                break;
        }
    }
}
