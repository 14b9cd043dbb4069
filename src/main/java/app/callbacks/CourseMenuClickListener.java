/*
 * Opens the per-course action sheet on the student menu: it selects the tapped row, builds a
 * secure, non-cancelable bottom sheet, hides the entries that do not belong on it, and wires the
 * four course actions and the close button to their listeners. The sheet is stored in
 * MenuStudents.sheetDialog, replacing any earlier one, so other code reading that field always
 * sees the newest sheet.
 */
package app.callbacks;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class CourseMenuClickListener implements View.OnClickListener {
	public final MenuStudents.SubjectAdapter holder;
	/**
	 * Adapter row index that is passed to selectSubject on each click.
	 */
	public final int position;

	@Override
	public final void onClick(View view) {
		// The row is selected first, before the sheet exists, so no sheet action can be tapped
		// ahead of the selection.
		holder.selectSubject(position);
		MenuStudents menuStudents = holder.menuStudents;
		menuStudents.sheetDialog = new BottomSheetDialog(menuStudents);
		menuStudents.sheetDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
		menuStudents.sheetDialog.setContentView(R.layout.bottom_sheet_course_menu);
		// Outside taps and Back do not close the sheet; btn_close gets a DismissClickListener
		// below for that.
		menuStudents.sheetDialog.setCanceledOnTouchOutside(false);
		menuStudents.sheetDialog.setCancelable(false);
		LinearLayout info = menuStudents.sheetDialog.findViewById(R.id.btnInformation);
		LinearLayout outLine = menuStudents.sheetDialog.findViewById(R.id.btnOutline);
		LinearLayout assignment = menuStudents.sheetDialog.findViewById(R.id.btnAssignment);
		LinearLayout tutorial = menuStudents.sheetDialog.findViewById(R.id.btnTutorial);
		// The layout also holds score sheet, export, cancel, remove and separator views, and these
		// are hidden so the student sees only the course actions and close.
		menuStudents.sheetDialog.findViewById(R.id.btnDownLoadExcelScoreSheetI).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.btnDownLoadExcelScoreSheetII).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.btnDownLoadPDFScoreSheet).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.btnUpLoadScoreSheet).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.btnExportToSIMS).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.btnCancelAssessment).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.btnRemove).setVisibility(View.GONE);
		menuStudents.sheetDialog.findViewById(R.id.lnSeperator3).setVisibility(View.GONE);

		// Each action uses a different listener class, and its mode number picks the branch inside
		// that class, e.g. mode 6 of ActionClickListener sets assignments as the material type and
		// then shows the options.
		info.setOnClickListener(new ClickDispatcher(menuStudents, 3));
		outLine.setOnClickListener(new MenuClickListener(menuStudents, 4));
		assignment.setOnClickListener(new ActionClickListener(menuStudents, 6));
		tutorial.setOnClickListener(new ClickActions(menuStudents, 3));
		menuStudents.sheetDialog.findViewById(R.id.btn_close).setOnClickListener(new DismissClickListener(menuStudents, 4));

		menuStudents.sheetDialog.show();
	}

	public CourseMenuClickListener(MenuStudents.SubjectAdapter holder, int position) {
		this.holder = holder;
		this.position = position;
	}
}
