/*
 * Routes a click, by its constructor mode, to one of five screen actions: building the admin
 * subject registration sheet, clicking an answer radio button on the exam or review screen,
 * sending a group chat message, or authenticating the selected lecturer with the server. The owner
 * is cast per branch, so the mode must match the owner's class, and any mode other than 0 to 3 is
 * treated as a LecturersList.
 */
package app.callbacks;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTQuestionsReview;
import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.LecturersList;
import com.welmero.software.eClassroom.LecturersListCallback;
import com.welmero.software.eClassroom.R;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MultiActionClickListener implements View.OnClickListener {
	public final Object owner;
	/**
	 * 0 to 3 select their own cases; every other value runs the lecturer authentication in the
	 * default branch.
	 */
	public final int mode;

	public MultiActionClickListener(Object owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				AdminActivity adminActivity = (AdminActivity) owner;
				// Each click builds a new sheet and replaces the stored sheet and all four spinner
				// fields, so those fields always point at views in the newest sheet.
				adminActivity.bottomSheetDialog = new BottomSheetDialog(adminActivity);
				adminActivity.bottomSheetDialog.setContentView(R.layout.bottom_sheet_register_subjects);
				adminActivity.bottomSheetDialog.setCanceledOnTouchOutside(true);
				adminActivity.bottomSheetDialog.findViewById(R.id.lyLower).setVisibility(View.GONE);
				adminActivity.programmeSpinner = adminActivity.bottomSheetDialog.findViewById(R.id.spinProgramme);
				adminActivity.courseSpinner = adminActivity.bottomSheetDialog.findViewById(R.id.spinCourse);
				// levelSpinner is bound to spinMode and programmeTypeSpinner to spinLevel, and the
				// adapters below follow the fields: programmeTypes go on levelSpinner and levels
				// go on programmeTypeSpinner.
				adminActivity.levelSpinner = adminActivity.bottomSheetDialog.findViewById(R.id.spinMode);
				adminActivity.programmeTypeSpinner = adminActivity.bottomSheetDialog.findViewById(R.id.spinLevel);

				ArrayAdapter<String> programmeAdapter = new ArrayAdapter<>(adminActivity, android.R.layout.simple_spinner_item, adminActivity.programmeNames);
				adminActivity.programmeSpinner.setAdapter(programmeAdapter);
				ArrayAdapter<String> courseAdapter = new ArrayAdapter<>(adminActivity, android.R.layout.simple_spinner_item, adminActivity.courseNames);
				adminActivity.courseSpinner.setAdapter(courseAdapter);
				ArrayAdapter<String> modeAdapter = new ArrayAdapter<>(adminActivity, android.R.layout.simple_spinner_item, adminActivity.programmeTypes);
				adminActivity.levelSpinner.setAdapter(modeAdapter);
				ArrayAdapter<String> levelAdapter = new ArrayAdapter<>(adminActivity, android.R.layout.simple_spinner_item, adminActivity.levels);
				adminActivity.programmeTypeSpinner.setAdapter(levelAdapter);

				// Cancel and Continue both use mode 1 of their own listener classes.
				adminActivity.bottomSheetDialog.findViewById(R.id.btnCancel).setOnClickListener(new ChangePasswordClickListener(adminActivity, 1));
				adminActivity.bottomSheetDialog.findViewById(R.id.btnContinue).setOnClickListener(new AdminSheetClickListener(adminActivity, 1));
				adminActivity.bottomSheetDialog.show();
				return;
			case 1:
				((CBTExaminations) owner).optionCRadio.performClick();
				return;
			case 2:
				CBTQuestionsReview reviewActivity = ((CBTQuestionsReview) owner);
				reviewActivity.optionDRadio.performClick();
				return;
			case 3:
				ChatGroupFragment groupFragment = ((ChatGroupFragment) owner);
				// context is cast to Activity, so the fragment must be attached to an activity
				// here.
				AppUtils.hideSoftKeyboard((Activity) groupFragment.context);

				String message = groupFragment.messageInput.getText().toString().trim();
				// Blank or whitespace-only messages are dropped without any network call.
				if (!message.isEmpty()) {
					// The time is taken in epoch milliseconds at the tap, before the network is
					// enabled, so the delay of that step does not change it.
					String _timeStamp = Long.toString(new Date().getTime());
					groupFragment.firestore.enableNetwork().addOnCompleteListener(new FirestoreCallback(groupFragment, _timeStamp, message, 0));
					// The input is cleared right away, not after the write, so the message text is
					// held only by the callback.
					groupFragment.messageInput.setText(null);
				}
				return;
			default:
				LecturersList lecturersList = ((LecturersList) owner);
				ClassroomUtils.userRole = "AUTHENTICATE";
				Map<String, List<String>> params = new HashMap<>();
				// The role was set one line above, so the lecturer's selectedId always goes out as
				// RegNumber, along with the PIN of the lecturer at selectedPosition in the
				// filtered list and the saved session and semester.
				if (ClassroomUtils.userRole.equals("AUTHENTICATE")) {
					params.put("reqID", Arrays.asList("AUTH"));
					params.put("RegNumber", Arrays.asList(lecturersList.selectedId));
					params.put("PIN", Arrays.asList(lecturersList.filteredLecturers.get(lecturersList.selectedPosition).pin));
					params.put("Session", Arrays.asList(lecturersList.prefsHelper.preferences.getString("Session", "")));
					params.put("Semester", Arrays.asList(lecturersList.prefsHelper.preferences.getString("Semester", "")));
				}
				HttpHelper.post(lecturersList, lecturersList.prefsHelper.processorUrl, "Connecting to Server...", params, true, new LecturersListCallback(lecturersList));
		}
	}
}
