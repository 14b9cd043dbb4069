/*
 * Robolectric tests of the lecturer home screen, each starting from a fresh login and driving the
 * course list, the per-course bottom sheet, the navigation drawer and the bottom bar as a user
 * would. A request is sent by pressing a sheet button, reply() waits for the shared progress
 * dialog to close, and the outcome is read from the screen text, the cache, ClassroomUtils' shared
 * fields or the next started intent. Files the app writes land in device-like storage set up
 * before each test, and uploads are fed back through the FileProvider as a picker result. Screens
 * that open a viewer are checked through the target intent inside the chooser the app starts.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.synnapps.carouselview.CarouselView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.state.ClassroomUtils;

@RunWith(RobolectricTestRunner.class)
public class LecturersHomeTest {
    private static MenuLecturers home() throws Exception {
        // Logs in with the lecturer account that holds CSC101 and CSC102.
        return (MenuLecturers) AppHost.login("LEC001", "1111");
    }

    /** Runs the looper until the request's progress dialog closes. */
    private static void reply() {
        // The request must already have shown the dialog; otherwise the wait ends at once.
        AppHost.settle(30000, () -> !HttpHelper.progressDialog.isShowing());
    }

    private static Intent started() {
        // Waits for and then consumes the next started intent, so consecutive calls see different
        // intents.
        AppHost.settle(30000, () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String shown(MenuLecturers home) {
        // Idles first so messages posted by the last action are in the view tree.
        shadowOf(Looper.getMainLooper()).idle();
        return AppHost.texts(home.rootView);
    }

    private static View row(MenuLecturers home, String code) {
        ListView list = home.findViewById(R.id.TheList);
        // A row built by the adapter for the code's position, not the one on screen; a code not in
        // the list gives position -1.
        return list.getAdapter().getView(Arrays.asList(home.subjectCodes).indexOf(code), null, list);
    }

    private static void courseSheet(MenuLecturers home, String code, int button) {
        // The course icon opens the sheet; the button is then looked up inside that sheet.
        row(home, code).findViewById(R.id.SubjIcon).performClick();
        home.bottomSheet.findViewById(button).performClick();
    }

    private static void drawer(MenuLecturers home, int item) {
        MenuItem menuItem = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(item);
        // Calls the handler directly instead of tapping the drawer, so no drawer animation is
        // involved.
        home.onNavigationItemSelected(menuItem);
    }

    private static void confirm(MenuLecturers home) {
        // The sheet's right-hand button, which the tests use to confirm or continue.
        home.bottomSheet.findViewById(R.id.btnRight).performClick();
    }

    private static int count(MenuLecturers home) {
        return ((ListView) home.findViewById(R.id.TheList)).getAdapter().getCount();
    }

    /** The host draws no frames: steps the drawer's slide as frames would. */
    private static void frames(DrawerLayout drawerLayout) {
        // Twenty steps of 50 ms give the slide one second of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawerLayout.computeScroll();
        }
    }

    /** Picks the subject and category on the assessment sheet and continues. */
    private static void assess(MenuLecturers home, String code, String category) {
        for (int i = 0; i < home.subjectSpinner.getCount(); i++) {
            // The last item starting with the code wins; the category index follows the order 1st
            // Test, 2nd Test, Exam, and an unknown category gives -1.
            if (home.subjectSpinner.getItemAtPosition(i).toString().startsWith(code)) home.subjectSpinner.setSelection(i);
        }
        home.categorySpinner.setSelection(Arrays.asList("1st Test", "2nd Test", "Exam").indexOf(category));
        confirm(home);
    }

    /** The picker hands back the file, as the system's document picker does through the app's FileProvider. */
    private static void pick(MenuLecturers home, File file) {
        // Answers the request the app started for a result with a content URI from the app's
        // provider authority.
        Intent request = shadowOf(home).getNextStartedActivityForResult().intent;
        Uri uri = FileProvider.getUriForFile(home, "com.welmero.software.eClassroom.fileprovider", file);
        shadowOf(home).receiveResult(request, Activity.RESULT_OK, new Intent().setData(uri));
    }

    private static Intent viewed() {
        // The started intent is a chooser; the intent the app built sits in its EXTRA_INTENT.
        return started().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Storage as on a device, and the Workings folder the splash screen makes when it first asks for the permissions. */
    @Before
    public void deviceStorage() throws Exception {
        AppHost.deviceStorage();
        // Creates the Workings folder under Documents/eClassroom ahead of any download.
        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), "eClassroom/Workings").mkdirs();
    }

    @Test
    public void homeShowsCoursesCarouselDrawerAndBarAndBackAsksBeforeLogin() throws Exception {
        MenuLecturers home = home();
        // Two registered courses.
        assertEquals(2, count(home));
        String row = AppHost.texts(row(home, "CSC102"));
        assertTrue(row, row.contains("02 Programming in Java") && row.contains("Programme: ND I FT"));
        CarouselView carousel = home.findViewById(R.id.carouselView);
        // Three carousel slides, the last with its image loaded.
        assertEquals(3, carousel.getChildCount());
        assertNotNull(((ImageView) carousel.getChildAt(2)).getDrawable());
        assertTrue(shown(home).contains("Hello Ogunleye,"));
        assertEquals("Schedule", home.bottomNav.getMenu().findItem(R.id.navigationMenu).getTitle().toString());
        // Search only answers with a notice; the wait gives it up to two seconds to appear.
        home.findViewById(R.id.navigationSearch).performClick();
        AppHost.settle(2000, () -> shown(home).contains("Not active right now!"));
        assertTrue(shown(home).contains("Not active right now!"));
        DrawerLayout drawerLayout = home.findViewById(R.id.drawer_layout);
        // The home item opens the drawer; frames() is needed because the slide only moves when
        // stepped.
        home.findViewById(R.id.navigationHome).performClick();
        frames(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(GravityCompat.START));

        // Share starts a chooser around an ACTION_SEND intent and closes the drawer.
        drawer(home, R.id.nav_share);
        assertEquals(Intent.ACTION_SEND, viewed().getAction());
        frames(drawerLayout);
        assertFalse(drawerLayout.isDrawerOpen(GravityCompat.START));
        // Back asks on the bottom sheet first; confirming goes to Login and finishes this screen.
        home.onBackPressed();
        assertTrue(AppHost.texts(home.bottomSheet.getWindow().getDecorView()).contains("Do you wish to exit eClassroom 2.0?"));
        confirm(home);
        assertEquals(Login.class.getName(), started().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void registersAFreeCourseAndRemovesIt() throws Exception {
        MenuLecturers home = home();
        home.findViewById(R.id.navigationMyCourses).performClick();
        // CSC101 is already registered, so this request is refused with a message.
        home.subjectCodeField.setText("CSC101");
        home.bottomSheet.findViewById(R.id.btnContinue).performClick();
        reply();
        assertTrue(shown(home).contains("Course Information already exist!"));

        drawer(home, R.id.nav_Register_Courses);
        // CSC103 is free, so it is added and the list grows to three.
        home.subjectCodeField.setText("CSC103");
        home.bottomSheet.findViewById(R.id.btnContinue).performClick();
        reply();
        assertEquals(3, count(home));

        // Removing asks first and, once confirmed, takes the course out of the list and out of
        // subjectCodes.
        courseSheet(home, "CSC103", R.id.btnRemove);
        assertTrue(AppHost.texts(home.bottomSheet.getWindow().getDecorView()).contains("Do you wish remove CSC103 from your dashboard?"));
        confirm(home);
        reply();
        assertEquals(2, count(home));
        assertFalse(Arrays.asList(home.subjectCodes).contains("CSC103"));
    }

    @Test
    public void aLecturerWithoutCoursesOrCachedListsStillOpensTheSheets() throws Exception {
        MenuLecturers home = (MenuLecturers) AppHost.login("LEC002", "2222");
        // Removes the account's only course, then drops the cached splash lists, so the second
        // login has nothing to fill the spinners with.
        courseSheet(home, "EEE201", R.id.btnRemove);
        confirm(home);
        reply();
        home.session.preferences.edit().remove("jsonSplashData").commit();
        MenuLecturers empty = (MenuLecturers) AppHost.loginAgain("LEC002", "2222");

        // Each sheet still opens, showing an empty spinner.
        drawer(empty, R.id.nav_CA_Schedule);
        assertEquals(0, empty.subjectSpinner.getCount());
        assertTrue(empty.bottomSheet.isShowing());
        empty.findViewById(R.id.navigationMyProfile).performClick();
        assertEquals(0, empty.networkSpinner.getCount());
        drawer(empty, R.id.nav_Register_Courses);
        assertEquals(0, empty.courseSpinner.getCount());
        assertTrue(empty.bottomSheet.isShowing());
    }

    @Test
    public void materialsViewOpensOutlineOrPdfUploadSendsThePickedFileAndChatNeedsTheOutline() throws Exception {
        MenuLecturers home = home();
        // Chat is refused until the course outline is downloaded.
        row(home, "CSC101").findViewById(R.id.btnChatting).performClick();
        assertTrue(shown(home).contains("Please download Course Outlines for this course!"));

        courseSheet(home, "CSC101", R.id.btnOutline);
        // The left button downloads the outline, which opens CourseOutline and caches one outline.
        home.bottomSheet.findViewById(R.id.btnLeft).performClick();
        reply();
        assertEquals(CourseOutline.class.getName(), started().getComponent().getClassName());
        assertEquals(1, home.cacheStore.getCourseOutlines().getCount());
        // With the outline cached, chat opens and the lecturer's room ID is saved.
        row(home, "CSC101").findViewById(R.id.btnChatting).performClick();
        assertEquals(ChatTabActivity.class.getName(), started().getComponent().getClassName());
        assertEquals("LECTURER@CSC101", home.session.preferences.getString("ChatRoomID", ""));

        courseSheet(home, "CSC101", R.id.btnInformation);
        // The information download opens PDFViewer and leaves a non-empty file at pdfLocalPath.
        home.bottomSheet.findViewById(R.id.btnLeft).performClick();
        reply();
        assertEquals(PDFViewer.class.getName(), started().getComponent().getClassName());
        File information = new File(ClassroomUtils.pdfLocalPath);
        assertTrue(information.length() > 0);

        courseSheet(home, "CSC101", R.id.btnAssignment);
        home.bottomSheet.findViewById(R.id.btnRight).performClick();
        // That downloaded PDF is reused as the assignment file.
        pick(home, information);
        reply();
        assertTrue(shown(home), shown(home).contains("ASSIGNMENTS for CSC101 uploaded successfully."));
    }

    @Test
    public void scoreSheetsGoToAViewerAndTheExcelSheetUploads() throws Exception {
        MenuLecturers home = home();
        // Both Excel sheets open through a chooser with the Excel type; pdfLocalPath holds the
        // latest download, so the second sheet's file is kept for the upload below.
        courseSheet(home, "CSC101", R.id.btnDownLoadExcelScoreSheetI);
        confirm(home);
        reply();
        assertEquals("application/vnd.ms-excel", viewed().getType());
        courseSheet(home, "CSC101", R.id.btnDownLoadExcelScoreSheetII);
        confirm(home);
        reply();
        assertEquals("application/vnd.ms-excel", viewed().getType());
        File sheet = new File(ClassroomUtils.pdfLocalPath);

        courseSheet(home, "CSC101", R.id.btnDownLoadPDFScoreSheet);
        reply();
        assertEquals("application/pdf", viewed().getType());
        // The PDF score sheet is written under localFilePath(".pdf") and lists one of the course's
        // registration numbers.
        PdfReader reader = new PdfReader(ClassroomUtils.localFilePath(".pdf"));
        assertTrue(PdfTextExtractor.getTextFromPage(reader, 1).contains("ND21CS003"));

        courseSheet(home, "CSC101", R.id.btnUpLoadScoreSheet);
        // Uploading the downloaded sheet updates the scores of all three students.
        pick(home, sheet);
        reply();
        assertTrue(shown(home), shown(home).contains("Scores of 3 student(s) of CSC101 updated."));
    }

    @Test
    public void courseActionsExportCancelWithThePinAndOpenEnrolmentAndAttendance() throws Exception {
        MenuLecturers home = home();
        courseSheet(home, "CSC101", R.id.btnExportToSIMS);
        // Export reports the three students whose scores it sent.
        confirm(home);
        reply();
        assertTrue(shown(home), shown(home).contains("Scores of 3 student(s) of CSC101 exported to SIMS."));

        courseSheet(home, "CSC101", R.id.btnCancelAssessment);
        // Cancelling needs the login PIN: the first confirm checks it, the second answers the
        // follow-up question.
        home.regNumberField.setText("1111");
        confirm(home);
        assertTrue(AppHost.texts(home.bottomSheet.getWindow().getDecorView()).contains("Do you wish to cancel test scores?"));
        confirm(home);
        reply();
        assertTrue(shown(home), shown(home).contains("1st Test scores of 3 student(s) of CSC101 cancelled."));

        // Each row button fetches data first and then opens its screen.
        row(home, "CSC102").findViewById(R.id.btnStudentsList).performClick();
        reply();
        assertEquals(StudentsList.class.getName(), started().getComponent().getClassName());
        row(home, "CSC102").findViewById(R.id.btnCBTAttendance).performClick();
        reply();
        assertEquals(CBTAttendance.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void drawerCbtItemsAndTemplatesAndTimetable() throws Exception {
        MenuLecturers home = home();
        drawer(home, R.id.nav_CA_Schedule);
        // Scheduling opens CBTScheduling and leaves the course's programme code in
        // notificationsJson.
        assess(home, "CSC101", "2nd Test");
        assertEquals(CBTScheduling.class.getName(), started().getComponent().getClassName());
        assertEquals("CSCNDIFT", ClassroomUtils.notificationsJson);

        drawer(home, R.id.nav_CA_Review_Questions);
        // Reviewing downloads the questions' media into mediaDirectory before opening the review
        // screen.
        assess(home, "CSC101", "2nd Test");
        reply();
        assertEquals(CBTQuestionsReview.class.getName(), started().getComponent().getClassName());
        assertTrue(new File(home.session.mediaDirectory, "cpu.png").exists());

        drawer(home, R.id.nav_Outline_Template);
        reply();
        assertEquals("application/vnd.ms-excel", viewed().getType());
        drawer(home, R.id.nav_CBT_Template);
        reply();
        assertEquals("application/vnd.ms-excel", viewed().getType());
        // The CBT template, the latest download, becomes the file for the question upload.
        File template = new File(ClassroomUtils.pdfLocalPath);

        drawer(home, R.id.nav_CA_Upload_Questions);
        assess(home, "CSC101", "1st Test");
        pick(home, template);
        reply();
        // The 1st Test of CSC101 has no examination schedule, so the upload is refused with that
        // message.
        assertTrue(shown(home), shown(home).contains("Cannot Locate Examination Schedule for this Course!"));

        // Invigilation fetches its data and then opens CBTTimetable.
        drawer(home, R.id.nav_Invigilation);
        reply();
        assertEquals(CBTTimetable.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void profileChecksTheCurrentPasswordAndNotificationsAndMonthlyDataAreSent() throws Exception {
        MenuLecturers home = home();
        drawer(home, R.id.nav_RequestData);
        // The data request is confirmed and the reply quotes the lecturer's phone number and
        // network.
        confirm(home);
        reply();
        assertTrue(shown(home), shown(home).contains("your monthly data request for 08031111111 (MTN) has been received."));
        drawer(home, R.id.nav_Notifications);
        confirm(home);
        reply();
        // Notifications open AppInfo with the fetched text in its Message extra.
        Intent info = started();
        assertEquals(AppInfo.class.getName(), info.getComponent().getClassName());
        assertTrue(info.getStringExtra("Message").contains("Examination timetable"));

        home.findViewById(R.id.navigationMyProfile).performClick();
        // Opening the profile switches the shared role to password change; the wait gives it up to
        // a second.
        AppHost.settle(1000, () -> "CHANGE_PASSWORDS".equals(ClassroomUtils.userRole));
        // A wrong current password is caught before any request is sent, so no reply() is needed;
        // the right one is the login PIN.
        home.currentPasswordField.setText("1234");
        home.newPasswordField.setText("2468");
        confirm(home);
        assertTrue(shown(home).contains("Current Password mismatch encountered!"));
        home.currentPasswordField.setText("1111");
        confirm(home);
        reply();
        assertTrue(shown(home), shown(home).contains("Password changed successfully!"));

        drawer(home, R.id.nav_MyProfile);
        ((Spinner) home.bottomSheet.findViewById(R.id.spinOption)).setSelection(1);
        AppHost.settle(1000, () -> "UPDATE_CONTACTS".equals(ClassroomUtils.userRole));
        home.phoneField.setText("08039999999");
        confirm(home);
        reply();
        assertTrue(shown(home), shown(home).contains("Contact details updated successfully!"));
        // The snackbar's action after the update leads back to Login.
        home.rootView.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Login.class.getName(), started().getComponent().getClassName());
    }
}
