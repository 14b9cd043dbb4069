/*
 * Logs the admin out by opening the Login screen and then finishing the admin activity, so Back
 * does not return to it.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.Login;

public class AdminLogoutClickListener implements View.OnClickListener {
    public final AdminActivity activity;
    public AdminLogoutClickListener(AdminActivity adminActivity) {
        this.activity = adminActivity;
    }
    @Override
    public void onClick(View v) {
        this.activity.openActivity(Login.class);
        this.activity.finish();
    }
}
