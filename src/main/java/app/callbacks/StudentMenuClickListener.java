/*
 * Opens the per-student action sheet for a tapped row. It stores the row as selectedIndex and the
 * student's registration number as currentRoom on StudentsList, where later actions read them, and
 * builds a non-cancellable, capture-protected sheet titled with the student's full name. The
 * stored UserCategory decides which rows are shown, and each row gets its own listener class with
 * the activity and a mode number.
 */
package app.callbacks;

import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmero.software.eClassroom.R;
import com.welmero.software.eClassroom.StudentsList;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class StudentMenuClickListener implements View.OnClickListener {

    public final StudentsList.StudentsAdapter holder;
    public final int position;

    public StudentMenuClickListener(StudentsList.StudentsAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        StudentsList studentsList = this.holder.studentsList;
        // The position indexes filteredStudents, the list shown on screen, not any unfiltered
        // list.
        studentsList.selectedIndex = this.position;
        studentsList.currentRoom = studentsList.filteredStudents.get(this.position).regNumber;

        studentsList.bottomSheet = new BottomSheetDialog(studentsList);
        // FLAG_SECURE blocks screenshots of the sheet, and cancelling is off, so only btn_close or
        // an action ends it.
        studentsList.bottomSheet.getWindow().setFlags(LayoutParams.FLAG_SECURE,
                LayoutParams.FLAG_SECURE);
        studentsList.bottomSheet.setContentView(R.layout.bottom_sheet_studentslist_menu);
        studentsList.bottomSheet.setCanceledOnTouchOutside(false);
        studentsList.bottomSheet.setCancelable(false);
        ((TextView) studentsList.bottomSheet.findViewById(R.id.Owner))
                .setText(studentsList.filteredStudents.get(studentsList.selectedIndex).getFullName());

        LinearLayout profileLayout = (LinearLayout) studentsList.bottomSheet.findViewById(R.id.btnShowProfile);
        LinearLayout muteLayout = (LinearLayout) studentsList.bottomSheet.findViewById(R.id.btnMuteAccount);
        LinearLayout unmuteLayout = (LinearLayout) studentsList.bottomSheet.findViewById(R.id.btnUnMuteAccount);
        LinearLayout loginLayout = (LinearLayout) studentsList.bottomSheet.findViewById(R.id.btnLoginToAccount);

        // Only administrators may sign in to another account
        if (studentsList.appUtils.preferences.getString("UserCategory", "").contains("ADMIN")) {
            // This is the only place the row is made visible; other categories keep the visibility
            // set in the layout.
            loginLayout.setVisibility(View.VISIBLE);
        }
        // contains() matches substrings, so "ADMIN", "SUPER_ADMIN" and "STUDENT" all hide the mute
        // rows. A category such as "LECTURER" keeps the layout's visibility.
        if (studentsList.appUtils.preferences.getString("UserCategory", "").contains("ADMIN")
                || studentsList.appUtils.preferences.getString("UserCategory", "").contains("STUDENT")) {
            muteLayout.setVisibility(View.GONE);
            unmuteLayout.setVisibility(View.GONE);
        }

        // Listeners are attached even to hidden rows; a GONE row cannot be tapped, so those never
        // fire.
        profileLayout.setOnClickListener(new DialogClickListener(studentsList, 5));
        muteLayout.setOnClickListener(new ClickDispatcher(studentsList, 4));
        unmuteLayout.setOnClickListener(new MenuClickListener(studentsList, 5));
        loginLayout.setOnClickListener(new ActionClickListener(studentsList, 7));
        studentsList.bottomSheet.findViewById(R.id.btn_close).setOnClickListener(new ClickActions(studentsList, 5));

        studentsList.bottomSheet.show();
    }
}
