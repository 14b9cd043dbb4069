/*
 * Handles two bottom-sheet buttons on the lecturers' menu, and both dismiss the sheet first. Kind
 * 0 either returns to the login screen or reloads data, depending on the shared static userRole.
 * Any other kind sets the role for uploading an Excel scores sheet and opens the file picker.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.Login;
import com.welmero.software.eClassroom.MenuLecturers;

import app.state.ClassroomUtils;

public final class ConfirmOrUploadScoresClickListener implements View.OnClickListener {
    public final int kind;
    public final MenuLecturers target;

    public ConfirmOrUploadScoresClickListener(MenuLecturers menuLecturers, int i) {
        this.kind = i;
        this.target = menuLecturers;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MenuLecturers menuLecturers = this.target;
                menuLecturers.bottomSheet.dismiss();
                // With role "EXIT_APP", this returns to Login and finishes this screen. Any other
                // role goes to fetchData.
                if (ClassroomUtils.userRole.equals("EXIT_APP")) {
                    menuLecturers.openActivity(Login.class);
                    menuLecturers.finish();
                    return;
                }
                menuLecturers.fetchData();
                return;
            default:
                MenuLecturers menuLecturers2 = this.target;
                menuLecturers2.bottomSheet.dismiss();
                // userRole is static, so the upload value stays in place for whatever reads it
                // after the picker opens.
                ClassroomUtils.userRole = "UPLOAD_EXCEL_SCORESSHEET";
                menuLecturers2.openFilePicker();
                return;
        }
    }
}
