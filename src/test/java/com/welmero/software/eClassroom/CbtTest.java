/*
 * Drives the app's computer-based test features end to end under Robolectric: students log in,
 * start the exam service with a PIN, answer, submit or let the timer run out; lecturers review
 * questions, schedule exams, mark attendance and read the invigilation timetable. Most tests go
 * through AppHost, whose boot resets the school server to its seed state, so each test starts from
 * the same data and follows the activities and services the app asks for as the system would.
 * Other tests call boot, then put a reply into ClassroomUtils.notificationsJson and build one
 * screen directly. ClassroomUtils.assessmentsEndpoint is static, so tests that point it at a
 * closed port put the saved value back themselves.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.navigation.NavigationView;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;

import app.callbacks.AssessmentOrExcelSheetClickListener;
import app.state.ClassroomUtils;

@RunWith(RobolectricTestRunner.class)
public class CbtTest {
    // ---- helpers ----

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The activity the app asked for next, started as the system would (after the network work). */
    private static Activity next() throws Exception {
        // Screens are opened only after network work on background threads, so this waits up to 30
        // seconds for a queued start; if none comes, follow gets a null intent and throws.
        AppHost.settle(30000, () -> shadowOf(app()).peekNextStartedActivity() != null);
        return AppHost.follow(shadowOf(app()).getNextStartedActivity());
    }

    private static String screen(Activity activity) {
        // The condition never holds, so this always runs the main looper for the full half second,
        // letting pending replies and list refreshes land before the window's texts are collected.
        AppHost.settle(500, () -> false);
        return AppHost.texts(activity.getWindow().getDecorView());
    }

    /** A student's CBT start as the app does it: a course row's CBT action and its PIN; the exam service it starts. */
    private static CBTExaminations startExam(int course, String pin) throws Exception {
        // Logs in as the student account; course is a row position in that student's subject list.
        return startExam((MenuStudents) AppHost.login("ND21CS001", "1234"), course, pin);
    }

    private static CBTExaminations startExam(MenuStudents home, int course, String pin) throws Exception {
        // Set before the service starts, so the app finds overlay drawing allowed when the exam
        // puts its window on screen.
        ShadowSettings.setCanDrawOverlays(true);
        // getView builds a fresh row for that position; clicking its CBT button opens the PIN
        // dialog that is read next.
        home.subjectList.getAdapter().getView(course, null, home.subjectList).findViewById(R.id.btnCBTAssessment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] exam = new Intent[1];
        // Each poll drains every queued service start and keeps only the exam service's intent, so
        // other services started on the way are skipped; the wait ends when one is found or after
        // 30 seconds.
        AppHost.settle(30000, () -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; )
                if (i.getComponent().getClassName().equals(CBTExaminations.class.getName())) exam[0] = i;
            return exam[0] != null;
        });
        // the system lists a started service as running (Ion delivers a service's replies only then)
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = exam[0].getComponent();
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Built from the captured intent and given one start command (flags 0, start id 1), as the
        // system would after startService.
        return Robolectric.buildService(CBTExaminations.class, exam[0]).create().startCommand(0, 1).get();
    }

    private static boolean overlayShown(CBTExaminations exam) {
        // Shown means the exam's rootView is among the views added through its window manager;
        // after CLOSE it is expected to be gone.
        return ((ShadowWindowManagerImpl) Shadow.extract(exam.windowManager)).getViews().contains(exam.rootView);
    }

    private static String dialogText(CBTExaminations exam) {
        return ((TextView) exam.messageDialog.findViewById(R.id.message)).getText().toString();
    }

    private static void press(CBTExaminations exam, String button) {
        // The right button's label names the current action (SUBMIT, CLOSE, RE-SUBMIT); asserting
        // it first makes a test fail in the wrong state instead of clicking another action.
        TextView right = exam.messageDialog.findViewById(R.id.btnRight);
        assertEquals(button, right.getText().toString());
        right.performClick();
    }

    private static String awaitResult(CBTExaminations exam) {
        // The confirmation text starts with "You are about", so the wait ends only once a
        // different message, the result or the error, is showing.
        AppHost.settle(30000, () -> exam.messageDialog.isShowing() && !dialogText(exam).startsWith("You are about"));
        return dialogText(exam);
    }

    private static Object picker(CBTScheduling form, String tag) {
        // Pickers are fragments added by a transaction that runs on the main looper, so the looper
        // is idled before the lookup by tag.
        shadowOf(Looper.getMainLooper()).idle();
        return form.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static MenuLecturers lecturer() throws Exception {
        return (MenuLecturers) AppHost.login("LEC001", "1111");
    }

    private static void drawer(MenuLecturers home, int item) {
        // Calls the drawer's handler directly with the menu item, as a tap would, without opening
        // the drawer.
        home.onNavigationItemSelected(((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item));
    }

    /** A drawer item's course sheet, filled in and continued (the handler the sheet's Continue is written for). */
    private static Activity drawerSheet(int item, String subject, int category) throws Exception {
        MenuLecturers home = lecturer();
        drawer(home, item);
        // Every entry starting with the subject is selected in turn, so with several matches the
        // last one stays selected.
        for (int i = 0; i < home.subjectSpinner.getCount(); i++)
            if (home.subjectSpinner.getItemAtPosition(i).toString().startsWith(subject)) home.subjectSpinner.setSelection(i);
        home.categorySpinner.setSelection(category);
        // Runs the sheet's Continue handler with no view, using the spinners set above as its
        // input.
        new AssessmentOrExcelSheetClickListener(home, 0).onClick(null);
        return next();
    }

    private static CBTAttendance attendance(MenuLecturers home) throws Exception {
        // Row 0 is the lecturer's first course; its attendance button opens CBTAttendance, whose
        // list loads over the network.
        home.subjectList.getAdapter().getView(0, null, home.subjectList).findViewById(R.id.btnCBTAttendance).performClick();
        CBTAttendance screen = (CBTAttendance) next();
        AppHost.settle(500, () -> false);
        return screen;
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** A two-finger touch on the view: down, second finger down, then the same move three times. */
    private static void pinch(View view, float[] from, float[] to) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // Pointer 0 keeps the default id 0; pointer 1 gets id 1 so the two fingers are told apart.
        ids[1].id = 1;
        // The second event is ACTION_POINTER_DOWN with pointer index 1 packed into the action's
        // index bits, as Android encodes a second finger.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE};
        for (int i = 0; i < actions.length; i++) {
            // The down events use the from points and all three moves the to points, so the change
            // happens on the first move and the other two repeat it unchanged.
            float[] at = i < 2 ? from : to;
            MotionEvent.PointerCoords[] points = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            points[0].x = at[0];
            points[0].y = at[1];
            points[1].x = at[2];
            points[1].y = at[3];
            // Event time is the loop index; the first event carries one pointer, every later one
            // two.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, actions[i], i == 0 ? 1 : 2, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** A question of a review or exam schedule, with its right answer. */
    private static String question(String text, String answer) {
        // Options are 1 to 4, each question is worth 5 marks and has no image; the answer goes in
        // as given, so empty and non-letter answers can be tested.
        return "{\"Questions\":\"" + text + "\",\"OptionA\":\"1\",\"OptionB\":\"2\",\"OptionC\":\"3\",\"OptionD\":\"4\","
                + "\"Answer\":\"" + answer + "\",\"Mark\":\"5\",\"Image\":\"\"}";
    }

    // ---- CBTExaminations ----

    @Test
    public void studentTakesTheCbtSubmitsAndCloses() throws Exception {
        // Course row 0 with its PIN; the header expects question 01 of 4 and a timer in its 29th
        // minute.
        CBTExaminations exam = startExam(0, "5050");
        assertTrue(overlayShown(exam));
        String shown = AppHost.texts(exam.rootView);
        assertTrue(shown, shown.contains("Computer-Based Examination - CSC101 | 01/4 | 29:5"));
        assertTrue(shown.contains("Which of these is an input device? | Options: | A | Monitor | B | Keyboard | C | Printer | D | Speaker"));

        // Tapping an option's text checks its radio and unchecks the one picked before.
        exam.optionCMathView.performClick();
        assertTrue(exam.optionCRadio.isChecked());
        exam.optionBMathView.performClick();
        assertTrue(exam.optionBRadio.isChecked() && !exam.optionCRadio.isChecked());
        // The test expects seek bar progress 4 to set the option text size to 20.
        exam.fontSizeSeekBar.setProgress(4);
        assertEquals(20f, exam.optionAMathView.getTextSize(), 0.01f);
        // Advancing the main looper ten minutes runs the countdown's scheduled ticks, taking the
        // timer from 29:5x to 19:5x.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertTrue(exam.timerView.getText().toString().startsWith("19:5"));

        // Going forward and back shows each question's own pick (B on question 1, A on question
        // 2), so answers are kept per question, not per screen.
        exam.nextButton.performClick();
        assertEquals("02/4", exam.questionNumberView.getText().toString());
        assertEquals(View.VISIBLE, exam.questionImage.getVisibility());
        assertFalse(exam.optionBRadio.isChecked());
        exam.optionAMathView.performClick();
        exam.prevButton.performClick();
        assertTrue(exam.optionBRadio.isChecked());
        exam.nextButton.performClick();
        assertTrue(exam.optionARadio.isChecked());
        exam.nextButton.performClick();
        exam.optionCMathView.performClick();
        exam.nextButton.performClick();
        // Question 4 is the written one: the answer box shows and Next turns into SUBMIT.
        assertEquals("04/4", exam.questionNumberView.getText().toString());
        assertEquals(View.VISIBLE, exam.answerLayout.getVisibility());
        assertEquals(View.VISIBLE, exam.questionImage.getVisibility());
        assertEquals("SUBMIT", exam.nextButton.getText().toString().trim());
        exam.answerEdit.setText("Ram and rom");

        exam.nextButton.performClick();
        assertTrue(dialogText(exam).startsWith("You are about to submit your Computer-Based Test"));
        press(exam, "SUBMIT");
        String result = awaitResult(exam);
        // Full marks, 20 of 20: B, A and C count as right at 5 each, and "Ram and rom" matches
        // both keywords regardless of case.
        assertTrue(result, result.contains("2nd Test score of 20 (20.0/20.0) for CSC101 has been submitted"));

        // Closing posts the same text as notification 200, removes the overlay and stops the
        // service.
        press(exam, "CLOSE");
        Notification note = shadowOf(app().getSystemService(NotificationManager.class)).getNotification(200);
        assertEquals(result, note.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertFalse(overlayShown(exam));
        assertEquals(CBTExaminations.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void examWithoutImagesOverAnHourCountsDownWholeMinutes() throws Exception {
        // Course row 1 has 3 questions and a timer starting at 89:5x, so durations over an hour
        // are shown as whole minutes.
        CBTExaminations exam = startExam(1, "6060");
        assertTrue(AppHost.texts(exam.rootView).contains("Computer-Based Examination - CSC102 | 01/3 | 89:5"));
        exam.nextButton.performClick();
        // The third question is written and has no image, so the image view is gone.
        exam.nextButton.performClick();
        assertEquals(View.VISIBLE, exam.answerLayout.getVisibility());
        assertEquals(View.GONE, exam.questionImage.getVisibility());
        assertEquals("Name the method where a Java program starts.", exam.questionMathView.getText().toString());
    }

    @Test
    public void timerRunningOutMarksAndSubmitsTheSavedAnswers() throws Exception {
        CBTExaminations exam = startExam(0, "5050");
        exam.optionAMathView.performClick();          // wrong
        exam.nextButton.performClick();
        exam.nextButton.performClick();               // none
        exam.optionCMathView.performClick();          // right: 5
        exam.nextButton.performClick();
        exam.answerEdit.setText("only ROM here");     // one keyword of two: 2
        exam.prevButton.performClick();

        // Running 31 minutes passes the 30-minute limit; the answers saved so far are marked,
        // including the written one kept by going back: 0 + 0 + 5 + 2 = 7 of 20.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(31));
        String result = awaitResult(exam);
        assertTrue(result, result.contains("score of 7 (7.0/20.0)"));
        // After the time runs out there is no Next, only CLOSE.
        assertEquals(View.GONE, exam.nextButton.getVisibility());
        assertEquals("CLOSE", ((TextView) exam.messageDialog.findViewById(R.id.btnRight)).getText().toString());
    }

    @Test
    public void aFailedSubmitKeepsTheScoreForReSubmit() throws Exception {
        CBTExaminations exam = startExam(0, "5050");
        String endpoint = ClassroomUtils.assessmentsEndpoint;
        // Changed only after the exam has loaded its questions, so only the submit fails.
        ClassroomUtils.assessmentsEndpoint = "http://127.0.0.1:1/eClassroom/ManageAssessments.php";   // no server there
        exam.optionBMathView.performClick();
        // From question 1, three clicks reach question 4 and the fourth opens the submit
        // confirmation.
        for (int i = 0; i < 4; i++) exam.nextButton.performClick();
        press(exam, "SUBMIT");
        assertTrue(awaitResult(exam).endsWith("unable to SUBMIT your CBT score due to your internet connection error!"));
        // The failed score is kept as one TestsBank row for re-submitting.
        assertEquals(1, exam.database.getReadableDatabase().rawQuery("select * from TestsBank", null).getCount());

        ClassroomUtils.assessmentsEndpoint = endpoint;
        // With the endpoint restored, RE-SUBMIT posts the kept score (5: only B on question 1
        // right) and the row is removed.
        press(exam, "RE-SUBMIT");
        AppHost.settle(30000, () -> dialogText(exam).contains("submitted"));
        assertTrue(dialogText(exam), dialogText(exam).contains("score of 5 (5.0/20.0)"));
        assertEquals(0, exam.database.getReadableDatabase().rawQuery("select * from TestsBank", null).getCount());
    }

    @Test
    public void examWithoutQuestionsGoesBackToTheMenuAndStops() throws Exception {
        AppHost.boot();
        ClassroomUtils.notificationsJson = "{\"Schedules\":[{\"Category\":\"2nd Test\",\"Duration\":30,\"OverallScore\":20}],\"Questions\":[]}";
        // Started with no intent; with no questions the service is expected to start MenuStudents
        // and stop itself without showing the overlay.
        org.robolectric.android.controller.ServiceController<CBTExaminations> started = Robolectric.buildService(CBTExaminations.class).create().startCommand(0, 1);
        Intent menu = shadowOf(app()).getNextStartedActivity();
        assertEquals(MenuStudents.class.getName(), menu.getComponent().getClassName());
        assertTrue((menu.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);   // started from a service
        assertFalse(overlayShown(started.get()));
        assertTrue(shadowOf(started.get()).isStoppedBySelf());
    }

    @Test
    public void failedSubmitsOfTwoSubjectsAreBothKeptForReSubmit() throws Exception {
        MenuStudents home = (MenuStudents) AppHost.login("ND21CS001", "1234");
        String endpoint = ClassroomUtils.assessmentsEndpoint;
        for (int course = 0; course < 2; course++) {
            CBTExaminations exam = startExam(home, course, course == 0 ? "5050" : "6060");
            // Changed after each exam has loaded, so only its submit goes to the closed port.
            ClassroomUtils.assessmentsEndpoint = "http://127.0.0.1:1/eClassroom/ManageAssessments.php";   // no server there
            while (exam.nextButton.getText().toString().trim().equals("NEXT")) exam.nextButton.performClick();
            exam.nextButton.performClick();
            press(exam, "SUBMIT");
            assertTrue(awaitResult(exam).endsWith("internet connection error!"));
            ClassroomUtils.assessmentsEndpoint = endpoint;
            // Rows add up, one per failed subject, so the second failure does not replace the
            // first.
            assertEquals(course + 1, exam.database.getReadableDatabase().rawQuery("select * from TestsBank", null).getCount());
        }
    }

    // ---- CBTQuestionsReview ----

    @Test
    public void practiceReviewMarksTheRightOptionsAndBackReturnsHome() throws Exception {
        MenuStudents home = (MenuStudents) AppHost.login("ND21CS001", "1234");
        // The subject icon opens a bottom sheet; Tutorial and then its right button start the
        // review screen.
        home.subjectList.getAdapter().getView(0, null, home.subjectList).findViewById(R.id.SubjIcon).performClick();
        home.sheetDialog.findViewById(R.id.btnTutorial).performClick();
        home.sheetDialog.findViewById(R.id.btnRight).performClick();
        CBTQuestionsReview review = (CBTQuestionsReview) next();
        String shown = screen(review);
        assertTrue(shown, shown.contains("CBE Questions Review - CSC101 | 01/4"));
        // getDrawable returns a new object each call, so backgrounds are compared by constant
        // state.
        Object pink = ContextCompat.getDrawable(review, R.drawable.rect_background_pink).getConstantState();
        // On question 1 the right option, B, is highlighted pink.
        assertEquals(pink, review.optionBLayout.getBackground().getConstantState());

        review.nextButton.performClick();
        assertEquals("02/4", review.questionNoText.getText().toString());
        assertEquals(pink, review.optionALayout.getBackground().getConstantState());
        // Other options get the appback color; question 2 has no image and a toast says so.
        assertEquals(ContextCompat.getColor(review, R.color.appback), ((ColorDrawable) review.optionBLayout.getBackground()).getColor());
        assertEquals("Missing image for this question!", ShadowToast.getTextOfLatestToast());

        // Going back twice from question 2 wraps past question 1 to question 4, whose expected
        // keywords show in the answer box.
        review.prevButton.performClick();
        review.prevButton.performClick();
        assertEquals("04/4", review.questionNoText.getText().toString());
        assertEquals("RAM,ROM", review.answerInput.getText().toString());

        // fingers 100 px apart on a line, then held 110 px apart (whole pixels) and turned 10 degrees: the image follows once
        double turn = Math.toRadians(10);
        pinch(review.questionImage, new float[]{100, 0, 0, 0}, new float[]{(float) (110.4 * Math.cos(turn)), (float) (110.4 * Math.sin(turn)), 0, 0});
        assertEquals(1.1f, review.questionImage.getScaleX(), 0.001f);
        assertEquals(10f, review.questionImage.getRotation(), 0.01f);

        // Back asks for confirmation first; the right button returns to MenuStudents and finishes
        // the review.
        review.onBackPressed();
        assertEquals("Do you wish to exit ?", ((TextView) review.exitDialog.findViewById(R.id.message)).getText().toString());
        review.exitDialog.findViewById(R.id.btnRight).performClick();
        assertEquals(MenuStudents.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(review.isFinishing());
    }

    @Test
    public void reviewHighlightsOnlyLetteredAnswersAndASheetWithoutQuestionsGoesBackHome() throws Exception {
        AppHost.boot();
        // The stored category STUDENT decides that leaving the review goes to the student menu, as
        // the last assertion checks.
        new app.callbacks.AppUtils(app()).replacePreference("UserCategory", "STUDENT");
        // Answers "", "B" and "E": only a letter from A to D should colour an option.
        ClassroomUtils.notificationsJson = "{\"Schedules\":[{\"Duration\":30}],\"Questions\":["
                + question("First", "") + "," + question("Second", "B") + "," + question("Third", "E") + "]}";
        CBTQuestionsReview review = Robolectric.buildActivity(CBTQuestionsReview.class).setup().get();
        Object pink = ContextCompat.getDrawable(review, R.drawable.rect_background_pink).getConstantState();
        View[] options = {review.optionALayout, review.optionBLayout, review.optionCLayout, review.optionDLayout};
        // The first question's empty answer highlights nothing.
        for (View option : options) assertFalse(option.getBackground() != null && pink.equals(option.getBackground().getConstantState()));
        review.nextButton.performClick();
        assertEquals(pink, review.optionBLayout.getBackground().getConstantState());
        review.nextButton.performClick();
        // The third question's "E" matches no option, so none is pink.
        for (View option : options) assertFalse(option.getBackground() != null && pink.equals(option.getBackground().getConstantState()));

        ClassroomUtils.notificationsJson = "{\"Schedules\":[{\"Duration\":30}],\"Questions\":[]}";
        CBTQuestionsReview empty = Robolectric.buildActivity(CBTQuestionsReview.class).setup().get();
        assertTrue(empty.isFinishing());
        assertEquals(MenuStudents.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void lecturerReviewCountsDownTheExamAndBackReturnsToTheLecturersHome() throws Exception {
        // Subject CSC102 and category index 2 are the sheet's inputs; the drawer item picks the
        // review screen.
        CBTQuestionsReview review = (CBTQuestionsReview) drawerSheet(R.id.nav_CA_Review_Questions, "CSC102", 2);
        // For the lecturer the review also shows the exam's countdown from 89:5x.
        assertTrue(screen(review), screen(review).contains("CBE Questions Review - CSC102 | 01/3 | 89:5"));
        review.onBackPressed();
        review.exitDialog.findViewById(R.id.btnRight).performClick();
        assertEquals(MenuLecturers.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- CBTScheduling ----

    @Test
    public void lecturerLoadsChangesAndSavesTheSchedule() throws Exception {
        CBTScheduling form = (CBTScheduling) drawerSheet(R.id.nav_CA_Schedule, "CSC101", 1);
        // Waits for the schedule lookup to fill the form.
        AppHost.settle(30000, () -> form.numQuestionsInput.length() > 0);
        // The stored schedule is dated today, so the expected text is built with LocalDate.now().
        assertEquals("CSC101|Introduction to Computing|2nd Test|CSCNDIFT|4|20|" + LocalDate.now() + "|09:00:00|10:00:00|30|CSC101-2ndTest.zip",
                String.join("|", form.subjectCodeInput.getText(), form.subjectNameInput.getText(), form.categoryInput.getText(),
                        form.programList.getText(), form.numQuestionsInput.getText(), form.overallScoreInput.getText(),
                        form.examDateInput.getText(), form.beginTimeInput.getText(), form.endTimeInput.getText(),
                        form.durationInput.getText(), form.qFilenameInput.getText()));

        form.examDateInput.performClick();
        DatePickerDialog date = (DatePickerDialog) picker(form, "Datepickerdialog");
        // The picker's month is zero-based, so month 0 shows as 01 in 2031-01-05.
        date.getOnDateSetListener().onDateSet(date, 2031, 0, 5);
        assertEquals("2031-01-05", form.examDateInput.getText().toString());
        form.beginTimeInput.performClick();
        TimePickerDialog time = (TimePickerDialog) picker(form, "Timepickerdialog");
        // The test expects a new begin time to reset the end time too: 08:30 gives 10:30.
        time.getOnTimeSetListener().onTimeSet(time, 8, 30, 0);
        assertEquals("08:30:00 10:30:00", form.beginTimeInput.getText() + " " + form.endTimeInput.getText());

        form.endTimeInput.performClick();
        time = (TimePickerDialog) picker(form, "Timepickerdialog");
        // An end of 11:00 is 2.5 hours after 08:30, above the 2-hour limit, so saving is refused
        // with a message.
        time.getOnTimeSetListener().onTimeSet(time, 11, 0, 0);
        form.findViewById(R.id.btnSchedule).performClick();
        assertTrue(screen(form).contains("Maximum Allowable Time for Test is 2 hours!"));

        // Capture starts here, so only requests sent from now on are recorded.
        java.util.List<String> sent = AppHost.requests();
        form.endTimeInput.setText("10 o'clock");
        form.findViewById(R.id.btnSchedule).performClick();
        assertTrue(screen(form).contains("Unparseable date"));
        assertTrue(sent.isEmpty());   // a time that does not parse is not posted

        form.endTimeInput.setText("10:00:00");
        form.findViewById(R.id.btnSchedule).performClick();
        AppHost.settle(30000, () -> screen(form).contains("saved"));
        assertTrue(screen(form).contains("Schedule for CSC101 (2nd Test) saved: 2031-01-05, 08:30:00 - 10:00:00."));

        // Clearing the date and looking up again must bring back the values just saved, showing
        // the server kept them.
        form.examDateInput.setText("");
        form.lookupButton.performClick();
        AppHost.settle(30000, () -> form.examDateInput.length() > 0);
        assertEquals("2031-01-05 08:30:00 10:00:00", form.examDateInput.getText() + " " + form.beginTimeInput.getText() + " " + form.endTimeInput.getText());
    }

    // ---- CBTAttendance ----

    @Test
    public void lecturerMarksAndSavesAttendance() throws Exception {
        MenuLecturers home = lecturer();
        CBTAttendance sheet = attendance(home);
        assertTrue(screen(sheet), screen(sheet).contains("CSC101 Attendance"));
        // No student is present at first: 0 of 3.
        assertTrue(screen(sheet).contains("Total of Students 0 of 3 Registered"));

        // "okafor" finds "Okafor Chidi", so the search ignores case.
        sheet.searchEdit.setText("okafor");
        assertEquals(1, sheet.listView.getAdapter().getCount());
        assertTrue(AppHost.texts(row(sheet.listView, 0)).contains("01| Okafor Chidi"));
        sheet.searchEdit.setText("");
        // Check all ticks every row; checked is indexed by the full list's positions.
        sheet.findViewById(R.id.fb_CheckAll).performClick();
        assertTrue(screen(sheet).contains("A total of 3 Item(s) were selected"));
        assertTrue(sheet.checked[0] && sheet.checked[1] && sheet.checked[2]);
        sheet.findViewById(R.id.fb_UnCheckAll).performClick();
        assertFalse(sheet.checked[0] || sheet.checked[1] || sheet.checked[2]);

        // Ticking row 1's register box marks one student present.
        row(sheet.listView, 1).findViewById(R.id.chRegister).performClick();
        assertTrue(screen(sheet).contains("Total of Students 1 of 3 Registered"));
        sheet.searchEdit.setText("o");   // a search, then the whole list again: the tick stays
        sheet.searchEdit.setText("");
        assertTrue(sheet.checked[1]);
        // The info button saves the attendance to the server.
        sheet.findViewById(R.id.info).performClick();
        AppHost.settle(30000, () -> screen(sheet).contains("Attendance saved"));
        assertTrue(screen(sheet).contains("Attendance saved for CSC101: 1 of 3 student(s) present."));

        // Opened again, the sheet loads attendance from the server: only student 1 is present.
        CBTAttendance again = attendance(home);
        assertTrue(again.checked[1] && !again.checked[0] && !again.checked[2]);
        assertTrue(screen(again).contains("Total of Students 1 of 3 Registered"));
    }

    @Test
    public void longPressSheetUnlocksCancelsScoresAndAssignsAPin() throws Exception {
        MenuLecturers home = lecturer();
        CBTAttendance sheet = attendance(home);
        // With no student picked, the PIN goes to all 3 students of the course.
        sheet.findViewById(R.id.fb_AssignPIN).performClick();
        ((EditText) sheet.bottomSheet.findViewById(R.id.RegNumber)).setText("4321");
        sheet.bottomSheet.findViewById(R.id.btnRight).performClick();
        AppHost.settle(30000, () -> screen(sheet).contains("Access PIN"));
        assertTrue(screen(sheet).contains("Access PIN 4321 assigned to 3 student(s) of CSC101."));

        // A long press on row 0 opens the bottom sheet for that student.
        sheet.listView.getOnItemLongClickListener().onItemLongClick(sheet.listView, row(sheet.listView, 0), 0, 0);
        assertEquals("Adeyemi Tolu Grace", ((TextView) sheet.bottomSheet.findViewById(R.id.Owner)).getText().toString());
        sheet.bottomSheet.findViewById(R.id.btnUnLockLogin).performClick();
        AppHost.settle(30000, () -> screen(sheet).contains("unlocked"));
        assertTrue(screen(sheet).contains("1 CBT account(s) of CSC101 unlocked."));

        // Cancel with category 0 cancels that student's 1st Test scores.
        sheet.listView.getOnItemLongClickListener().onItemLongClick(sheet.listView, row(sheet.listView, 0), 0, 0);
        sheet.bottomSheet.findViewById(R.id.btnCancelAssessment).performClick();
        ((Spinner) sheet.bottomSheet.findViewById(R.id.spinCategory)).setSelection(0);
        sheet.bottomSheet.findViewById(R.id.btnRight).performClick();
        AppHost.settle(30000, () -> screen(sheet).contains("cancelled"));
        assertTrue(screen(sheet).contains("1st Test scores of 1 student(s) of CSC101 cancelled."));

        sheet.findViewById(R.id.fb_AssignPIN).performClick();
        ((EditText) sheet.bottomSheet.findViewById(R.id.RegNumber)).setText("9876");
        sheet.bottomSheet.findViewById(R.id.btnRight).performClick();
        AppHost.settle(30000, () -> screen(sheet).contains("Access PIN 9876"));
        assertTrue(screen(sheet).contains("Access PIN 9876 assigned to 1 student(s) of CSC101."));
    }

    @Test
    public void presentStudentsOfALongListAreTickedBeforeTheirRowsAreDrawn() throws Exception {
        AppHost.boot();
        StringBuilder list = new StringBuilder("{\"TheList\":[");
        // 60 students, the even positions present ("T") and the odd ones null, so 30 should be
        // ticked even for rows never drawn.
        for (int i = 0; i < 60; i++)
            list.append(i == 0 ? "" : ",").append("{\"RegNumber\":\"ND21CS").append(100 + i).append("\",\"PIN\":\"1\",\"FullNames\":\"Student ")
                    .append(i).append("\",\"isPresent\":").append(i % 2 == 0 ? "\"T\"" : "null").append("}");
        ClassroomUtils.notificationsJson = list.append("]}").toString();
        CBTAttendance sheet = Robolectric.buildActivity(CBTAttendance.class).setup().get();
        AppHost.settle(500, () -> false);
        int ticked = 0;
        for (boolean tick : sheet.checked) if (tick) ticked++;
        assertEquals(30, ticked);
        assertTrue(screen(sheet), screen(sheet).contains("Total of Students 30 of 60 Registered"));
    }

    @Test
    public void examAttendanceListsOnlyTheStudentsOfThePickedCourse() throws Exception {
        AppHost.boot();
        // Three students in three courses, two sharing a course name; each course should list
        // exactly one, so the list goes by code, not name.
        ClassroomUtils.notificationsJson = "{\"TheList\":["
                + "{\"RegNumber\":\"A1\",\"PIN\":\"1\",\"Names\":\"Ade\",\"SubjCode\":\"CSC101\",\"SubjName\":\"Programming\"},"
                + "{\"RegNumber\":\"B1\",\"PIN\":\"2\",\"Names\":\"Bola\",\"SubjCode\":\"CSC201\",\"SubjName\":\"Programming\"},"
                + "{\"RegNumber\":\"C1\",\"PIN\":\"3\",\"Names\":\"Chidi\",\"SubjCode\":\"CSC301\",\"SubjName\":\"Programming II\"}]}";
        CBEAttendance exam = Robolectric.buildActivity(CBEAttendance.class).setup().get();
        for (int i = 0; i < exam.courseSpinner.getCount(); i++) {
            exam.courseSpinner.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(exam.courseSpinner.getSelectedItem().toString(), 1, exam.resultsList.getAdapter().getCount());
        }
    }

    @Test
    public void anEmptyTimetableShowsAnEmptyList() throws Exception {
        AppHost.boot();
        // An empty RequestData array must give an empty list.
        ClassroomUtils.notificationsJson = "{\"RequestData\":[]}";
        CBTTimetable timetable = Robolectric.buildActivity(CBTTimetable.class).setup().get();
        assertEquals(0, ((ListView) timetable.findViewById(R.id.TheList)).getAdapter().getCount());
    }

    // ---- CBTTimetable, CBEAttendance ----

    @Test
    public void invigilationTimetableAndExamAttendance() throws Exception {
        drawer(lecturer(), R.id.nav_Invigilation);
        CBTTimetable timetable = (CBTTimetable) next();
        ListView list = timetable.findViewById(R.id.TheList);
        // Three timetable rows; today's row animates, the chief's row shows its area and hides the
        // course icon.
        assertEquals(3, list.getAdapter().getCount());
        View today = row(list, 0), chief = row(list, 1);
        assertTrue(AppHost.texts(today).contains("DAY 1 | TYPE: 2nd Test | DATE: " + LocalDate.now() + " | TIME: 09:00:00 - 10:00:00 | PERIOD: MORNING | VENUE: CBT CENTRE"));
        assertNotNull(today.findViewById(R.id.Days).getAnimation());
        assertNull(chief.findViewById(R.id.Days).getAnimation());
        assertTrue(AppHost.texts(chief).contains("AREA: HALL A"));
        assertEquals(View.GONE, chief.findViewById(R.id.SubjIcon).getVisibility());

        // Today's icon opens CBEAttendance on that course and finishes the timetable.
        today.findViewById(R.id.SubjIcon).performClick();
        CBEAttendance exam = (CBEAttendance) next();
        assertTrue(timetable.isFinishing());
        assertEquals("CSC101 - Introduction to Computing", exam.courseSpinner.getSelectedItem());
        assertTrue(screen(exam), screen(exam).contains("Total of Students - 3"));
        // "bello" finds "Bello Aisha", the search ignoring case.
        exam.searchInput.setText("bello");
        assertEquals(1, exam.resultsList.getAdapter().getCount());
        assertTrue(AppHost.texts(row(exam.resultsList, 0)).contains("01 Bello Aisha"));
    }
}
