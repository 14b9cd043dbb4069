/*
 * Builds and shows a bottom-sheet dialog for changing a password when an admin screen control is
 * clicked, or dismisses that sheet, depending on the mode chosen at construction. The new dialog
 * is stored in the activity's shared bottomSheetDialog field, and its password inputs are stored
 * on the activity. The sheet's two buttons get a DismissClickListener and an AdminClickListener,
 * and those listeners, not this one, act on the form.
 */
package app.callbacks;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final int mode;

    public final AdminActivity activity;

    public ChangePasswordClickListener(AdminActivity adminActivity, int mode) {
        this.mode = mode;
        this.activity = adminActivity;
    }

    @Override
    public final void onClick(View view) {
        // Only mode 0 leaves the switch and reaches the dialog-building code below; every other
        // mode takes the default branch and just dismisses the sheet currently stored on the
        // activity.
        switch (this.mode) {
            default: {
                this.activity.bottomSheetDialog.dismiss();
                return;
            }
            case 0: 
        }
        AdminActivity adminActivity = this.activity;
        // The shared static role string is set before the sheet is built, so any code that reads
        // ClassroomUtils.userRole while this sheet is open sees "CHANGE_PASSWORDS".
        ClassroomUtils.userRole = "CHANGE_PASSWORDS";
        String[] options = new String[]{"Change Password"};
        // A fresh dialog replaces the one in the activity field on every click, so later dismiss
        // calls act on this newest sheet.
        adminActivity.bottomSheetDialog = new BottomSheetDialog(adminActivity);
        adminActivity.bottomSheetDialog.setContentView(R.layout.bottom_sheet_profile);
        // The sheet cannot be cancelled by tapping outside it or by the back button, so it closes
        // only through the handlers attached to its buttons.
        adminActivity.bottomSheetDialog.setCanceledOnTouchOutside(false);
        adminActivity.bottomSheetDialog.setCancelable(false);
        LinearLayout linearLayout = (LinearLayout)adminActivity.bottomSheetDialog.findViewById(R.id.loPassword);
        LinearLayout linearLayout2 = (LinearLayout)adminActivity.bottomSheetDialog.findViewById(R.id.loContact);
        // The current and new password fields are stored on the activity, so code reading these
        // fields sees this sheet's inputs, not those of an earlier sheet.
        adminActivity.passwordInput = (EditText)adminActivity.bottomSheetDialog.findViewById(R.id.curPassword);
        adminActivity.newPasswordInput = (EditText)adminActivity.bottomSheetDialog.findViewById(R.id.newPassword);
        Spinner spinner = (Spinner)adminActivity.bottomSheetDialog.findViewById(R.id.spinOption);
        // The spinner offers a single option, and AdminSpinnerListener receives both layouts from
        // this sheet.
        spinner.setAdapter(new ArrayAdapter(adminActivity, android.R.layout.simple_spinner_item, options));
        spinner.setOnItemSelectedListener(new AdminSpinnerListener(adminActivity, linearLayout, linearLayout2));
        Button button = (Button)adminActivity.bottomSheetDialog.findViewById(R.id.btnLeft);
        Button button2 = (Button)adminActivity.bottomSheetDialog.findViewById(R.id.btnRight);
        // Left button gets a DismissClickListener in mode 0 and right button an AdminClickListener
        // in mode 1.
        button.setOnClickListener(new DismissClickListener(adminActivity, 0));
        button2.setOnClickListener(new AdminClickListener(adminActivity, 1));
        adminActivity.bottomSheetDialog.show();
    }
}
