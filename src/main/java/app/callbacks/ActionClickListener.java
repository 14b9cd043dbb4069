/*
 * Dispatches a view click to one of several screens by the integer mode given at construction,
 * casting the untyped owner to the class that mode expects, so a mode paired with the wrong owner
 * throws ClassCastException only when clicked. Several branches write the shared static fields of
 * ClassroomUtils (userRole, keywordSearch, searchQuery, the PDF file) before starting a request,
 * picker or search, so that state is already in place when the follow-up code runs. Any mode
 * without its own case is treated as a TimePickerDialog owner.
 */
package app.callbacks;

import android.app.ProgressDialog;
import android.view.View;
import android.view.WindowManager;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.AdminActivity;
import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.CBTExaminations;
import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.ChatLookup;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.StudentsList;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ActionClickListener implements View.OnClickListener {
	public final Object owner;
	/**
	 * Picks the branch in onClick: values 0 to 8 have their own cases and every other value falls
	 * to the default branch.
	 */
	public final int mode;

	public ActionClickListener(Object owner, int mode) {
		this.mode = mode;
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				((AdminActivity) owner).bottomSheetDialog.dismiss();
				return;
			case 1:
				CBTAttendance attendance = (CBTAttendance) owner;
				attendance.bottomSheet.dismiss();
				// The role is written before sendRequest is called, so the value is already set
				// when that request runs.
				ClassroomUtils.userRole = "UNLOCK_CBT_ACCOUNTS";
				attendance.sendRequest();
				return;
			case 2:
				((CBTExaminations) owner).messageDialog.dismiss();
				return;
			case 3: {
				CBTScheduling cbtScheduling = (CBTScheduling) owner;
				// SchedulingCallbacks receives the picked time; the true argument is the picker's
				// 24-hour mode flag.
				TimePickerDialog _time = TimePickerDialog.newInstance(new SchedulingCallbacks(cbtScheduling), true);
				_time.vibrate(true);
				_time.show(cbtScheduling.getSupportFragmentManager(), "Timepickerdialog");
				return;
			}
			case 5:
				MenuLecturers lecturers = ((MenuLecturers) owner);
				lecturers.bottomSheet.dismiss();

				// The role carries the current PDF file name, e.g. a name X gives
				// UPLOAD_MATERIAL_X, and it is set before the file picker opens.
				ClassroomUtils.userRole = "UPLOAD_MATERIAL_" + ClassroomUtils.pdfFileName;
				lecturers.openFilePicker();
				return;
			case 6:
				MenuStudents menuStudents = ((MenuStudents) owner);
				// The material type is set to assignments first, ahead of showing the options.
				ClassroomUtils.setPdfFile("ASSIGNMENTS");
				menuStudents.showCourseMaterialOptions();
				return;
			case 7: {
				StudentsList studentsList = (StudentsList) owner;
				ClassroomUtils.userRole = "AUTHENTICATE";
				Map<String, List<String>> params = new HashMap<>();
				// The role was set one line above, so this block always runs: the current room
				// goes out as RegNumber, along with the PIN of the student at selectedIndex in the
				// filtered list and the saved session and semester, which are empty when not
				// stored.
				if (ClassroomUtils.userRole.equals("AUTHENTICATE")) {
					params.put("reqID", Arrays.asList("AUTH"));
					params.put("RegNumber", Arrays.asList(studentsList.currentRoom));
					// selectedIndex must be a valid index into filteredStudents, or get throws
					// before any request is posted.
					params.put("PIN", Arrays.asList(studentsList.filteredStudents.get(studentsList.selectedIndex).pin));
					params.put("Session", Arrays.asList(studentsList.appUtils.preferences.getString("Session", "")));
					params.put("Semester", Arrays.asList(studentsList.appUtils.preferences.getString("Semester", "")));
				}
				HttpHelper.post(studentsList, studentsList.appUtils.processorUrl, "Connecting to Server...", params, true, new ListCallbackHandler(studentsList));
				return;
			}
			case 8: {
				ac.b_2 _date = (ac.b_2) owner;
				SimpleDateFormat dateFormatter = ac.b_2.o1;
				_date.N0();
				_date.L0();
				_date.A0(false, false);
				return;
			}
			case 4: {
				ChatLookup lookup = (ChatLookup) owner;
				AppUtils.hideSoftKeyboard(lookup);
				// In date search mode the input is overwritten with a range in MMM d yyyy form, so
				// the text read below is never empty in that mode.
				if (lookup.searchMode.equals("SEARCH_BY_DATES")) {
					SimpleDateFormat startDate = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
					String _startDate = startDate.format(lookup.startDate);
					SimpleDateFormat endDate = new SimpleDateFormat("MMM d yyyy", Locale.getDefault());
					lookup.messageInput.setText("From ".concat(_startDate).concat(" to ").concat(endDate.format(lookup.endDate)));
				}
				String query = lookup.messageInput.getText().toString();
				// An empty query does nothing: no progress dialog and no search.
				if (!query.isEmpty()) {
					ClassroomUtils.keywordSearch = false;
					ClassroomUtils.searchQuery = query;
					lookup.progressDialog = new ProgressDialog(lookup);
					// FLAG_SECURE keeps the dialog out of screenshots and off non-secure displays.
					lookup.progressDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
					lookup.progressDialog.setIndeterminate(true);
					// Not cancelable, so the user cannot back out of the dialog while the search
					// runs.
					lookup.progressDialog.setCancelable(false);
					lookup.progressDialog.setMessage("Searching ...");
					lookup.progressDialog.show();

					SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
					// The network is enabled first, and the search starts only when that task
					// completes; the listener gets the yyyy-MM-dd formatter and the query.
					lookup.firestore.enableNetwork().addOnCompleteListener(new ChatLookupSearchListener(lookup, dateFormatter, query));
				}
				return;
			}
			// Every mode without its own case lands here and needs the owner to be a
			// TimePickerDialog.
			default: {
				TimePickerDialog _time = (TimePickerDialog) owner;
				_time.tryVibrate();
			}
		}
	}
}
