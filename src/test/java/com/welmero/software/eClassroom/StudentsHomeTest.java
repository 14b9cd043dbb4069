package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.callbacks.AppUtils;
import app.state.ClassroomUtils;

@RunWith(RobolectricTestRunner.class)
public class StudentsHomeTest {
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs ND21CS001 in. The app's folders are made first, as its first run (permissions not yet granted) makes them. */
    private static MenuStudents home() throws Exception {
        AppUtils utils = new AppUtils(app());
        new File(utils.documentsDirectory).mkdirs();
        new File(utils.workingsDirectory).mkdirs();
        return (MenuStudents) AppHost.login("ND21CS001", "1234");
    }

    private static boolean shows(MenuStudents home, String text) {
        return AppHost.settle(30000, () -> AppHost.texts(home.getWindow().getDecorView()).contains(text));
    }

    /** Lets frames pass (animations, layout-bound loads) until done or the time is up. */
    private static boolean frames(long timeoutMillis, BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + timeoutMillis; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
        return done.getAsBoolean();
    }

    /** The confirmation sheet shows text. */
    private static boolean asks(MenuStudents home, String text) {
        return AppHost.settle(30000, () -> home.sheetDialog.isShowing()
                && AppHost.texts(home.sheetDialog.getWindow().getDecorView()).contains(text));
    }

    /** The class of the first service of that type the app started, past the services started before it. */
    private static String service(Class<?> type) {
        AppHost.settle(30000, () -> {
            Intent intent = shadowOf(app()).peekNextStartedService();
            if (intent == null || intent.getComponent().getClassName().equals(type.getName())) return intent != null;
            shadowOf(app()).getNextStartedService();
            return false;
        });
        Intent intent = shadowOf(app()).getNextStartedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static Intent next() {
        AppHost.settle(30000, () -> shadowOf(app()).peekNextStartedActivity() != null);
        return shadowOf(app()).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void drawerItem(MenuStudents home, int id) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    /** The row of the course list at position, as the list shows it (its buttons wired by the adapter). */
    private static View row(MenuStudents home, int position) {
        ListView list = home.findViewById(R.id.TheList);
        return list.getAdapter().getView(position, null, list);
    }

    /** Taps a row's course icon, then an item of the course sheet. */
    private static void courseMenu(MenuStudents home, int position, int item) {
        row(home, position).findViewById(R.id.SubjIcon).performClick();
        home.sheetDialog.findViewById(item).performClick();
    }

    private static void confirm(MenuStudents home) {
        home.sheetDialog.findViewById(R.id.btnRight).performClick();
    }

    @Test
    public void homeShowsTheStudentCarouselCoursesDrawerAndBottomBar() throws Exception {
        MenuStudents home = home();
        assertTrue(shows(home, "Hello Adeyemi,"));
        CarouselView carousel = home.findViewById(R.id.carouselView);
        assertEquals(3, carousel.getChildCount());
        assertNotNull(((ImageView) carousel.getChildAt(2)).getDrawable());
        String row = AppHost.texts(row(home, 1));
        assertTrue(row, row.contains("02 Programming in Java") && row.contains("Code: CSC102") && row.contains("Lecturer: "));
        assertEquals(2, ((ListView) home.findViewById(R.id.TheList)).getAdapter().getCount());
        assertTrue(home.prefs.isValidFile(home.prefs.workingsDirectory + "/ND21CS001.png"));
        ImageView photo = home.findViewById(R.id.Photo);
        assertTrue(frames(5000, () -> photo.getDrawable() != null));

        BottomNavigationView bottom = home.findViewById(R.id.navigation);
        bottom.setSelectedItemId(R.id.navigationMyProfile);
        assertTrue(shows(home, "Not active right now!"));
        bottom.setSelectedItemId(R.id.navigationHome);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Each frame's draw moves the drawer on (computeScroll).
        assertTrue(frames(3000, () -> { drawer.computeScroll(); return drawer.isDrawerOpen(GravityCompat.START); }));
        home.onBackPressed();
        assertTrue(frames(3000, () -> { drawer.computeScroll(); return !drawer.isDrawerVisible(GravityCompat.START); }));
    }

    @Test
    public void scoresWriteTheReportLockedWithTheRegNumberAndOpenIt() throws Exception {
        MenuStudents home = home();
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigationMenu);
        assertEquals(PDFViewer.class.getName(), screen(next()));
        File pdf = new File(home.prefs.documentsDirectory, "ScoresChecking.pdf");
        assertEquals(pdf.getPath(), ClassroomUtils.pdfLocalPath);
        PdfReader reader = new PdfReader(pdf.getPath(), "ND21CS001".getBytes());
        String text = PdfTextExtractor.getTextFromPage(reader, reader.getNumberOfPages());
        assertTrue(text, text.contains("02 CSC102 PROGRAMMING IN JAVA 15 11 9 35"));
    }

    @Test
    public void scoresReplyWithoutRegistrationsShowsTheServerText() throws Exception {
        MenuStudents home = home();
        // Every seeded student has registrations: the request goes out for a number the server has none for.
        home.prefs.replacePreference("RegNumber", "ND21CS999");
        drawerItem(home, R.id.nav_Scores_Checking);
        assertTrue(shows(home, "Cannot locate your student record!"));
        assertEquals(null, shadowOf(app()).peekNextStartedActivity());
    }

    @Test
    public void notificationsOpenTheNumberedList() throws Exception {
        MenuStudents home = home();
        drawerItem(home, R.id.nav_Notifications);
        assertTrue(asks(home, "Do you wish to load eClassroom Notifications?"));
        confirm(home);
        Intent info = next();
        assertEquals(AppInfo.class.getName(), screen(info));
        String html = info.getStringExtra("Message");
        assertTrue(html, html.contains("01 Examination timetable") && html.contains("02 Welcome"));
    }

    @Test
    public void monthlyDataShowsTheReplyAndShareOpensTheChooser() throws Exception {
        MenuStudents home = home();
        drawerItem(home, R.id.nav_RequestData);
        assertTrue(asks(home, "Do you wish request for your monthly data?"));
        confirm(home);
        assertTrue(shows(home, "your monthly data request for 08030000001 (MTN) has been received."));

        drawerItem(home, R.id.nav_share);
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void backAsksBeforeGoingToLogin() throws Exception {
        MenuStudents home = home();
        home.onBackPressed();
        assertTrue(asks(home, "Do you wish to exit eClassroom 2.0?"));
        confirm(home);
        assertEquals(Login.class.getName(), screen(next()));
        assertTrue(home.isFinishing());
    }

    @Test
    public void courseMaterialsDownloadThenOutlineAndAssignmentOpen() throws Exception {
        MenuStudents home = home();
        courseMenu(home, 0, R.id.btnOutline);
        assertTrue(asks(home, "Cannot locate the course material requested."));
        confirm(home);
        assertTrue(shows(home, "Available course materials for CSC101 have been download!"));

        courseMenu(home, 0, R.id.btnOutline);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(CourseOutline.class.getName(), screen(next()));
        assertTrue(ClassroomUtils.notificationsJson.contains("Early calculating machines"));

        courseMenu(home, 0, R.id.btnAssignment);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(PDFViewer.class.getName(), screen(next()));
        assertTrue(home.prefs.isValidFile(ClassroomUtils.pdfLocalPath));
        assertTrue(ClassroomUtils.pdfLocalPath.endsWith("/CSCNDI_CSC101_ASSIGNMENTS.pdf"));

        String assignment = ClassroomUtils.pdfLocalPath;
        new File(assignment).delete();
        courseMenu(home, 0, R.id.btnAssignment);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(shows(home, "Cannot locate information on the requested course material!"));
        courseMenu(home, 0, R.id.btnAssignment);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppHost.settle(30000, () -> home.prefs.isValidFile(assignment)));
    }

    @Test
    public void tutorialOpensThePracticeQuestions() throws Exception {
        MenuStudents home = home();
        courseMenu(home, 1, R.id.btnTutorial);
        assertTrue(asks(home, "Do you wish to load Practice Tutorial Questions?"));
        confirm(home);
        assertEquals(CBTQuestionsReview.class.getName(), screen(next()));
        assertTrue(ClassroomUtils.notificationsJson.contains("Which keyword creates an object in Java?"));
    }

    @Test
    public void enrolmentListsTheStudentsOfTheRowsCourse() throws Exception {
        MenuStudents home = home();
        row(home, 1).findViewById(R.id.btnStudentsList).performClick();
        assertEquals(StudentsList.class.getName(), screen(next()));
        assertTrue(ClassroomUtils.notificationsJson.contains("ND21CS002"));
        assertFalse(ClassroomUtils.notificationsJson.contains("ND21CS003"));
    }

    @Test
    public void cbtChecksThePinThenDownloadsTheQuestionsAndStartsTheExam() throws Exception {
        MenuStudents home = home();
        ShadowSettings.setCanDrawOverlays(false);
        row(home, 0).findViewById(R.id.btnCBTAssessment).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission Setting", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", next().getAction());

        ShadowSettings.setCanDrawOverlays(true);
        row(home, 0).findViewById(R.id.btnCBTAssessment).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("9999");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shows(home, "Invalid examination access PIN for CSC101!"));

        row(home, 0).findViewById(R.id.btnCBTAssessment).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("5050");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(CBTExaminations.class.getName(), service(CBTExaminations.class));
        assertTrue(new File(home.prefs.mediaDirectory, "cpu.png").exists());
        assertTrue(ClassroomUtils.notificationsJson.contains("2nd Test"));
    }

    @Test
    public void chatNeedsTheOutlineThenOpensTheCoursesRoom() throws Exception {
        MenuStudents home = home();
        row(home, 0).findViewById(R.id.btnChatting).performClick();
        assertTrue(shows(home, "Please download Course Outlines for this course!"));

        courseMenu(home, 0, R.id.btnOutline);
        confirm(home);
        assertTrue(shows(home, "Available course materials for CSC101 have been download!"));
        row(home, 1).findViewById(R.id.SubjIcon).performClick();
        row(home, 0).findViewById(R.id.btnChatting).performClick();
        assertEquals(ChatTabActivity.class.getName(), screen(next()));
        assertEquals("CSC101-CSCNDI-LEC001", ClassroomUtils.getGroupId());
    }
}
