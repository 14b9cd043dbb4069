/*
 * Returns the lecturer to the Login screen and finishes the MenuLecturers activity, so Back does
 * not lead back to it.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.MenuLecturers;

public class MenuLecturersLoginClickListener implements View.OnClickListener {
    public final MenuLecturers lecturers;
    public MenuLecturersLoginClickListener(MenuLecturers lecturers) { this.lecturers = lecturers; }
    @Override
    public void onClick(View view) {
            lecturers.openActivity(Login.class);
            this.lecturers.finish();
    }
}
