/*
 * Handles the two buttons of the lecturer's bottom sheet. Action 0 copies the chosen subject's
 * details and the test category into the shared ClassroomUtils fields. Depending on the userRole
 * set earlier, it then opens scheduling, a file picker, the exit dialog or a data fetch. Any other
 * action switches the role to the Excel score-sheet download and shows the exit dialog.
 */
package app.callbacks;

import android.text.TextUtils;
import android.view.View;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.MenuLecturers;

import java.util.ArrayList;
import java.util.Arrays;

public final class AssessmentOrExcelSheetClickListener implements View.OnClickListener {
    public final int action;
    public final MenuLecturers lecturers;
    public AssessmentOrExcelSheetClickListener(MenuLecturers lecturers, int action) {
        this.action = action;
        this.lecturers = lecturers;
    }
    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                MenuLecturers lecturers = this.lecturers;
                lecturers.bottomSheet.dismiss();

                // For score cancelling, the subject fields are left as they were. Otherwise the
                // spinner text, such as "CSC101 - Intro", is cut at " - " to give "CSC101", and
                // its first index in subjectCodes picks the same slot in the other parallel
                // arrays. The code must be found there, because indexOf returns -1 otherwise.
                if (!ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES")) {
                    ClassroomUtils.subjectCode = lecturers.subjectSpinner.getSelectedItem().toString().split(" - ")[0];
                    int position = Arrays.asList(lecturers.subjectCodes).indexOf(ClassroomUtils.subjectCode);
                    ClassroomUtils.subjectName = lecturers.subjectNames[position];
                    ClassroomUtils.yearCode = lecturers.courseCodes[position];
                    ClassroomUtils.gradeCode = lecturers.programmeCodes[position];
                    ClassroomUtils.studyMode = lecturers.modes[position];
                    ClassroomUtils.level = lecturers.subjectLevels[position];
                    ClassroomUtils.isProtect = lecturers.protectFlags[position];
                }

                ClassroomUtils.testCategory = lecturers.categorySpinner.getSelectedItem().toString();

                if (ClassroomUtils.userRole.equals("CREATE_SCHEDULES")) {
                    String subjectId = ClassroomUtils.subjectCode;
                    // Collect the class codes of every entry that shares the selected subject
                    ArrayList<String> courses = new ArrayList<>();
                    // Each matching entry adds one joined code: year "Y1", programme "P2", level
                    // "100" and mode "D" give "Y1P2100D". Several codes are separated by ", "
                    // before scheduling opens.
                    for (int i = 0; i < lecturers.subjectCodes.length; i++) {
                        if (lecturers.subjectCodes[i].equals(subjectId))
                            courses.add(lecturers.courseCodes[i] + lecturers.programmeCodes[i] +
                                    lecturers.subjectLevels[i] + lecturers.modes[i]);
                    }
                    ClassroomUtils.notificationsJson = TextUtils.join(", ", courses);
                    lecturers.openActivity(CBTScheduling.class);
                } else {
                    if (ClassroomUtils.userRole.equals("UPLOAD_CBT_QUESTIONS")) {
                        lecturers.openFilePicker();
                    } else if (ClassroomUtils.userRole.equals("CANCEL_TEST_SCORES")) {
                        lecturers.showExitDialog();
                    } else {
                        lecturers.fetchData();
                    }
                }
                break;
            default:
                MenuLecturers lecturers2 = this.lecturers;
                lecturers2.bottomSheet.dismiss();
                ClassroomUtils.userRole = "DOWNLOAD_EXCEL_SCORESSHEET";
                lecturers2.showExitDialog();
        }
    }
}
