/*
 * Closes the students' menu bottom sheet on click. Every action value, including 0, takes the same
 * path.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.MenuStudents;

public final class MenuDismissClickListener implements View.OnClickListener {
    public final int action;
    public final MenuStudents menu;

    public MenuDismissClickListener(MenuStudents menuStudents, int i) {
        this.action = i;
        this.menu = menuStudents;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
            default:
                this.menu.sheetDialog.dismiss();
                return;
        }
    }
}
