/*
 * Routes clicks from several screens through one listener. The index given at construction picks a
 * branch in onClick, and owner is cast to the screen type that branch expects. Several branches
 * set the shared ClassroomUtils.userRole before a sheet opens or a request goes out, so the reply
 * handler can tell which action it answers. The scheduling branch checks the entered begin and end
 * times against a stored hour limit, then posts the form fields with a ServerResponseCallback.
 * Other branches dismiss sheets, toggle PDF night mode or call into dialogs.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.welmero.software.eClassroom.CBTAttendance;
import com.welmero.software.eClassroom.CBTScheduling;
import com.welmero.software.eClassroom.HttpHelper;
import com.welmero.software.eClassroom.MenuLecturers;
import com.welmero.software.eClassroom.MenuStudents;
import com.welmero.software.eClassroom.PDFViewer;
import com.welmero.software.eClassroom.StudentsList;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import app.state.ClassroomUtils;

/**
 * Holds only its two final fields. The index must match the runtime type of owner, or the cast in
 * onClick throws ClassCastException.
 */
public final class ClickActions implements View.OnClickListener {
    /**
     * Cases 0 to 6 have their own branch, and every other value falls to the default branch.
     */
    public final int index;
    public final Object owner;

    public ClickActions(Object owner, int index) {
        this.index = index;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Only the scheduling branch sets this, when a time check fails, and that stops its
        // request from being sent.
        boolean hasErrors = false;

        switch (index) {
            case 0: {
                CBTAttendance cbtAttendance = (CBTAttendance) owner;
                cbtAttendance.bottomSheet.dismiss();
                // The role is set before the sheet is shown, so later code that reads userRole
                // treats the next request as a test-score cancellation.
                ClassroomUtils.userRole = "CANCEL_TEST_SCORES";
                cbtAttendance.showAssessmentSheet("Cancel Continous Assessments");
                break;
            }
            case 1: {
                CBTScheduling cbtScheduling = (CBTScheduling) owner;
                cbtScheduling.vibrator.vibrate(80);
                HashMap<String, List<String>> params;
                // HoursForTest is read as a whole number of hours and is the upper bound on the
                // span between begin and end time.
                int maxTimeAllowed = Integer.valueOf(cbtScheduling.helper.preferences.getString("HoursForTest", ""));
                String message;

                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
                long difference, minutes, hours;

                try {
                    Date xBegin = sdf.parse(cbtScheduling.beginTimeInput.getText().toString());
                    Date xFinish = sdf.parse(cbtScheduling.endTimeInput.getText().toString());
                    // Math.abs gives the same span whichever time is earlier. For example,
                    // 08:00:00 to 10:30:00 gives 9000 seconds, so hours is 2 and minutes is 30, a
                    // total of 150 minutes. With HoursForTest at 2 the limit is 120, so the
                    // snackbar is shown.
                    difference = Math.abs(xFinish.getTime() - xBegin.getTime()) / 1000;
                    hours = (difference % 86400) / 3600;
                    minutes = (difference % 3600) / 60;

                    if (((hours * 60) + minutes) > (maxTimeAllowed * 60)) {
                        message = "Maximum Allowable Time for Test is " + maxTimeAllowed + " hours!";
                        ClassroomUtils.showSnackbarWithAction(cbtScheduling.rootView, cbtScheduling.footerText, message);
                        hasErrors = true;
                    }
                } catch (Exception e) {
                    // A time that does not fit HH:mm:ss lands here. Its exception message is shown
                    // and no request is sent.
                    message = e.getMessage();
                    ClassroomUtils.showSnackbarWithAction(cbtScheduling.rootView, cbtScheduling.footerText, message);
                    hasErrors = true;
                }

                if (!hasErrors) {
                    // The checkbox is sent as T or F.
                    String lockLoginStatus = cbtScheduling.lockLoginCheck.isChecked() ? "T" : "F";
                    // The role is set before the map is built because reqID is copied from
                    // userRole just below.
                    ClassroomUtils.userRole = "SAVE_SCHEDULES";
                    // Each form field goes under its own key as a one-element list, and the values
                    // are sent as typed.
                    params = new HashMap<>();
                    params.put("reqID", Arrays.asList(ClassroomUtils.userRole));
                    params.put("RegNumber", Arrays.asList(cbtScheduling.helper.preferences.getString("RegNumber", "")));
                    params.put("SubjCode", Arrays.asList(cbtScheduling.subjectCodeInput.getText().toString()));
                    params.put("SubjName", Arrays.asList(cbtScheduling.subjectNameInput.getText().toString()));
                    params.put("TestCategory", Arrays.asList(cbtScheduling.categoryInput.getText().toString()));
                    params.put("ProgList", Arrays.asList(cbtScheduling.programList.getText().toString()));
                    params.put("NoQuestions", Arrays.asList(cbtScheduling.numQuestionsInput.getText().toString()));
                    params.put("OverallScore", Arrays.asList(cbtScheduling.overallScoreInput.getText().toString()));
                    params.put("ExamDate", Arrays.asList(cbtScheduling.examDateInput.getText().toString()));
                    params.put("BeginTime", Arrays.asList(cbtScheduling.beginTimeInput.getText().toString()));
                    params.put("EndTime", Arrays.asList(cbtScheduling.endTimeInput.getText().toString()));
                    params.put("Duration", Arrays.asList(cbtScheduling.durationInput.getText().toString()));
                    params.put("DemoPercent", Arrays.asList(cbtScheduling.demoPercentInput.getText().toString()));
                    params.put("QFilename", Arrays.asList(cbtScheduling.qFilenameInput.getText().toString()));
                    params.put("LockLogin", Arrays.asList(lockLoginStatus));

                    // The progress text is shown while the request runs, and
                    // ServerResponseCallback receives the reply for this screen.
                    HttpHelper.post(cbtScheduling, ClassroomUtils.assessmentsEndpoint,
                            "Connecting to Server...", params, true, new ServerResponseCallback(cbtScheduling));
                }
                break;
            }
            case 2: {
                MenuLecturers menuLecturers = (MenuLecturers) owner;

                // Stores the INFORMATION choice in shared state before the task dialog opens.
                ClassroomUtils.setPdfFile("INFORMATION");
                menuLecturers.showTaskDialog();
                break;
            }
            case 3: {
                MenuStudents menuStudents = (MenuStudents) owner;
                // The shared role is set to LOAD_PRACTICE_QUESTIONS before the current sheet is
                // swapped for the confirmation sheet.
                ClassroomUtils.userRole = "LOAD_PRACTICE_QUESTIONS";
                menuStudents.sheetDialog.dismiss();
                menuStudents.showConfirmationSheet();
                break;
            }
            case 4: {
                PDFViewer pdfViewer = (PDFViewer) owner;

                String msg = "";
                // passwordSet serves as the night-mode flag here. It is flipped and applied to the
                // view, loadPages redraws the pages so the change shows, and the toast text
                // follows the new value.
                pdfViewer.passwordSet = !pdfViewer.passwordSet;

                pdfViewer.pdfView.setNightMode(pdfViewer.passwordSet);
                pdfViewer.pdfView.loadPages();

                msg = pdfViewer.passwordSet ? "Night Mode activated!" : "Night Mode deactivated!";
                Toast toast = Toast.makeText(pdfViewer.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.show();

                break;
            }
            case 5: {
                StudentsList studentsList = (StudentsList) owner;
                studentsList.bottomSheet.dismiss();
                break;
            }
            case 6: {
                // Calls N0 on the owner, then cancels its v0 dialog when one is set.
                ac.b_2 loginPickerDialog = (ac.b_2) owner;
                loginPickerDialog.N0();
                Dialog dialog = loginPickerDialog.v0;
                if (dialog != null)
                    dialog.cancel();
                break;
            }
            default: {
                // Any index outside 0 to 6 ends here: owner is cast to f_2, and S0 with the listed
                // arguments and then X0 are called in that order.
                com.wdullaer.materialdatetimepicker.time.f_2 loginTimePickerDialog =
                        (com.wdullaer.materialdatetimepicker.time.f_2) owner;
                loginTimePickerDialog.S0(1, true, false, true);
                loginTimePickerDialog.X0();
                break;
            }
        }
    }
}
