/*
 * Reacts to the admin screen's spinner by hiding both option panels and clearing both password
 * fields on every selection. It shows the password-change panel and sets the shared role only for
 * the first entry.
 */
package app.callbacks;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;

public class AdminSpinnerListener implements AdapterView.OnItemSelectedListener {

    public final AdminActivity activity;
    public final LinearLayout primaryLayout;
    public final LinearLayout secondaryLayout;
    public AdminSpinnerListener(AdminActivity adminActivity, LinearLayout linearLayout, LinearLayout linearLayout2) {
        this.activity = adminActivity;
        this.primaryLayout = linearLayout;
        this.secondaryLayout = linearLayout2;
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        this.primaryLayout.setVisibility(View.GONE);
        this.secondaryLayout.setVisibility(View.GONE);
        // Clearing here stops a password typed for one option from carrying over to another.
        this.activity.passwordInput.setText("");
        this.activity.newPasswordInput.setText("");
        // Any other position leaves both panels hidden and userRole as it was before.
        if (position == 0) {
            this.primaryLayout.setVisibility(View.VISIBLE);
            ClassroomUtils.userRole = "CHANGE_PASSWORDS";
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
