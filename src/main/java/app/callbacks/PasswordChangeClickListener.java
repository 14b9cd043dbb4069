/*
 * Handles two lecturer-menu buttons. Kind 0 hides the keyboard and validates a form whose fields
 * depend on the shared static userRole, then closes the sheet and calls fetchData. Any other kind
 * sets the role for removing a lecturer subject and shows the exit dialog.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.MenuLecturers;

import app.state.ClassroomUtils;

public final class PasswordChangeClickListener implements View.OnClickListener {

    public final MenuLecturers target;

    public final int kind;

    public PasswordChangeClickListener(MenuLecturers menuLecturers, int kind) {
        this.kind = kind;
        this.target = menuLecturers;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            // default comes first in the switch but still matches only kinds other than 0.
            default:
                MenuLecturers menuLecturers = this.target;
                menuLecturers.bottomSheet.dismiss();
                ClassroomUtils.userRole = "REMOVE_LECTURER_SUBJECT";
                menuLecturers.showExitDialog();
                return;

            case 0:
                MenuLecturers menuLecturers1 = this.target;
                AppUtils.hideSoftKeyboard(menuLecturers1);
                // In password mode, both fields must be non-blank after trimming, and the current
                // password must equal the stored PIN, which reads as empty when unset. In any
                // other mode, phone and email must both be non-blank.
                if (ClassroomUtils.userRole.equals("CHANGE_PASSWORDS")) {
                    if (menuLecturers1.currentPasswordField.getText().toString().trim().isEmpty() || menuLecturers1.newPasswordField.getText().toString().trim().isEmpty()) {
                        // A blank field returns silently, leaving the sheet open with no message.
                        return;
                    }
                    if (!menuLecturers1.currentPasswordField.getText().toString().trim().equals(menuLecturers1.session.preferences.getString("PIN", ""))) {
                        ClassroomUtils.showSnackbarWithAction(menuLecturers1.rootView, menuLecturers1.bottomNav, "Current Password mismatch encountered!");
                        return;
                    }
                } else if (menuLecturers1.phoneField.getText().toString().trim().isEmpty() || menuLecturers1.emailField.getText().toString().trim().isEmpty()) {
                    return;
                }
                // Only input that passed the checks for its mode reaches this point.
                menuLecturers1.bottomSheet.dismiss();
                menuLecturers1.fetchData();
        }
    }
}
