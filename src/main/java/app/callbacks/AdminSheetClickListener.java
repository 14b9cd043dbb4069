/*
 * Handles two admin sheet actions chosen by mode. Mode 0 builds a new bottom sheet, stores it in
 * the activity's shared bottomSheetDialog field so other listeners can dismiss it, and wires its
 * cancel and continue buttons. Any other mode copies four spinner selections into shared state and
 * sends a student-list request.
 */
package app.callbacks;

import android.view.View;
import android.widget.TextView;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.R;

public final class AdminSheetClickListener implements View.OnClickListener {

    public final AdminActivity activity;
    public final int mode;

    public AdminSheetClickListener(AdminActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // A new dialog replaces the shared field on every click, so listeners that dismiss
                // activity.bottomSheetDialog act on the most recent sheet.
                activity.bottomSheetDialog = new com.google.android.material.bottomsheet.BottomSheetDialog(activity);
                activity.bottomSheetDialog.setContentView(R.layout.bottom_sheet_pushmessage);
                activity.bottomSheetDialog.setCanceledOnTouchOutside(true);

                TextView headOfMessage = (TextView) activity.bottomSheetDialog.findViewById(R.id.Title);
                TextView bodyOfMessage = (TextView) activity.bottomSheetDialog.findViewById(R.id.Message);
                activity.bottomSheetDialog.findViewById(R.id.btnCancel).setOnClickListener(new ActionClickListener(activity, 0));
                // The title and message views are looked up once here and handed to the continue
                // listener, so it works on the same instances this sheet shows.
                activity.bottomSheetDialog.findViewById(R.id.btnContinue).setOnClickListener(new ExamResultClickListener(activity, headOfMessage, bodyOfMessage));
                activity.bottomSheetDialog.show();
                break;
            default:
                // Each spinner's selected item id is cast to int and used directly as an index
                // into the array paired with it here. Each array must therefore have an entry for
                // every item id its spinner can report.
                ClassroomUtils.yearCode = activity.courseCodes[(int) activity.courseSpinner.getSelectedItemId()];
                ClassroomUtils.gradeCode = activity.programmeCodes[(int) activity.programmeSpinner.getSelectedItemId()];
                ClassroomUtils.studyMode = activity.programmeTypes[(int) activity.levelSpinner.getSelectedItemId()];
                ClassroomUtils.level = activity.levels[(int) activity.programmeTypeSpinner.getSelectedItemId()];

                ClassroomUtils.userRole = "LOAD_STUDENTS_LIST";
                activity.sendRequest();
                break;
        }
    }
}
