/*
 * Opens the course action bottom sheet for a tapped course row. It marks the course as selected in
 * the adapter, builds a new BottomSheetDialog that cannot be cancelled and is protected from
 * screen capture, and stores it on the MenuLecturers activity. The tutorial and evaluation rows
 * are hidden, and each remaining row is wired to its own listener class with the activity and a
 * mode number, so later actions reach the selection and the sheet through that activity.
 */
package app.callbacks;

import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class LecturerCourseMenuClickListener implements View.OnClickListener {

    public final MenuLecturers.RegisteredCoursesAdapter holder;

    public final int position;

    public LecturerCourseMenuClickListener(MenuLecturers.RegisteredCoursesAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // Selecting first means any action tapped later works on this row's course.
        this.holder.selectSubject(this.position);
        LinearLayout informationLayout;
        LinearLayout outlineLayout;
        LinearLayout assignmentLayout;
        LinearLayout excelSheetILayout;
        LinearLayout excelSheetIILayout;
        LinearLayout pdfScoreSheetLayout;
        LinearLayout uploadScoreSheetLayout;
        LinearLayout simsExportLayout;
        LinearLayout cancelAssessmentLayout;
        LinearLayout removeLayout;

        final MenuLecturers ac = this.holder.menuLecturers;

        // Replacing the field drops the reference to any earlier sheet; the actions reach the
        // current sheet through it.
        ac.bottomSheet = new BottomSheetDialog(ac);
        // FLAG_SECURE blocks screenshots and display on non-secure screens.
        ac.bottomSheet.getWindow().setFlags(LayoutParams.FLAG_SECURE,
                LayoutParams.FLAG_SECURE);
        ac.bottomSheet.setContentView(R.layout.bottom_sheet_course_menu);
        // With both set, back presses and outside taps do not close the sheet, so it closes only
        // through the close button or an action.
        ac.bottomSheet.setCanceledOnTouchOutside(false);
        ac.bottomSheet.setCancelable(false);

        // These lookups need setContentView to have run first. Each id must exist in the layout,
        // or the setOnClickListener calls below throw NullPointerException.
        informationLayout = ac.bottomSheet.findViewById(R.id.btnInformation);
        outlineLayout = ac.bottomSheet.findViewById(R.id.btnOutline);
        assignmentLayout = ac.bottomSheet.findViewById(R.id.btnAssignment);
        excelSheetILayout = ac.bottomSheet.findViewById(R.id.btnDownLoadExcelScoreSheetI);
        excelSheetIILayout = ac.bottomSheet.findViewById(R.id.btnDownLoadExcelScoreSheetII);
        pdfScoreSheetLayout = ac.bottomSheet.findViewById(R.id.btnDownLoadPDFScoreSheet);
        uploadScoreSheetLayout = ac.bottomSheet.findViewById(R.id.btnUpLoadScoreSheet);
        simsExportLayout = ac.bottomSheet.findViewById(R.id.btnExportToSIMS);
        cancelAssessmentLayout = ac.bottomSheet.findViewById(R.id.btnCancelAssessment);
        removeLayout = ac.bottomSheet.findViewById(R.id.btnRemove);
        ac.bottomSheet.findViewById(R.id.btnTutorial).setVisibility(View.GONE);
        ac.bottomSheet.findViewById(R.id.btnEvaluation).setVisibility(View.GONE);

        informationLayout.setOnClickListener(new ClickActions(ac, 2));
        outlineLayout.setOnClickListener(new CourseOutlineClickListener(ac, 1));
        assignmentLayout.setOnClickListener(new LecturerAssignmentClickListener(ac, 0));
        excelSheetILayout.setOnClickListener(new LecturerMenuClickListener(ac, 1));
        excelSheetIILayout.setOnClickListener(new AssessmentOrExcelSheetClickListener(ac, 1));
        pdfScoreSheetLayout.setOnClickListener(new LecturerDownloadClickListener(ac, 1));
        uploadScoreSheetLayout.setOnClickListener(new ConfirmOrUploadScoresClickListener(ac, 1));
        simsExportLayout.setOnClickListener(new ActivityClickListener(ac, 6));
        cancelAssessmentLayout.setOnClickListener(new MenuLecturersClickListener(ac, 1));
        removeLayout.setOnClickListener(new PasswordChangeClickListener(ac, 1));
        (ac.bottomSheet.findViewById(R.id.btn_close)).
                setOnClickListener(new DismissClickListener(ac, 3));

        // Shown only after every row is wired, so no row is ever tappable without a listener.
        ac.bottomSheet.show();
    }
}
