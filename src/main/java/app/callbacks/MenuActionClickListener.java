/*
 * Handles the two action buttons of the students' menu bottom sheet, choosing by the action number
 * from construction. Action 0 confirms the pending action held in the static
 * ClassroomUtils.userRole. Any other action starts a course-materials download.
 */
package app.callbacks;

import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.MenuStudents;

import java.util.Objects;

public final class MenuActionClickListener implements View.OnClickListener {
    public final int action;
    public final MenuStudents menu;

    public MenuActionClickListener(MenuStudents menuStudents, int i) {
        this.action = i;
        this.menu = menuStudents;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                MenuStudents menuStudents = this.menu;
                menuStudents.sheetDialog.dismiss();
                // The exit role leads back to Login and finishes this screen. Any other role sends
                // the menu's request with that role unchanged.
                if (ClassroomUtils.userRole.equals("EXIT_APP")) {
                    menuStudents.openScreen(Login.class);
                    menuStudents.finish();
                    return;
                } else {
                    menuStudents.sendRequest();
                    return;
                }
            default:
                MenuStudents menuStudents2 = this.menu;
                Objects.requireNonNull(menuStudents2);
                // The role must be set before sendRequest so that the request is made for course
                // materials. The sheet is dismissed afterwards.
                ClassroomUtils.userRole = "DOWNLOAD_COURSE_MATERIALS";
                menuStudents2.sendRequest();
                menuStudents2.sheetDialog.dismiss();
                return;
        }
    }
}
