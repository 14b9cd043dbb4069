/*
 * Robolectric tests that drive whole screens through AppHost. They log in, click real views and
 * wait with AppHost.settle until a text appears or a new activity is requested. The helpers form a
 * fixed cycle: a click asks for an activity, next() pops that intent and starts it, and shows()
 * polls the started screen's view tree. Firestore is cleared before each test, so RoomStatus
 * counts start from empty.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.callbacks.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    @Before
    public void clearChat() {
        // Without this, RoomStatus documents left by an earlier mute test would change the counts
        // read by roomStatusOf.
        FirebaseFirestore.clearForTests();
    }

    private static AdminActivity admin() throws Exception {
        // The cast requires that these credentials land on AdminActivity; any other screen fails
        // with ClassCastException.
        return (AdminActivity) AppHost.login("ADMIN01", "9999");
    }

    /** Waits until the screen (or its snackbar) shows the text. */
    private static boolean shows(Activity screen, String text) {
        // Returns settle's boolean instead of throwing, so a text that never appears fails the
        // assertTrue around the call. The decor view includes the snackbar, so snackbar messages
        // count as shown.
        return AppHost.settle(30000, () -> AppHost.texts(screen.getWindow().getDecorView()).contains(text));
    }

    /** Waits for the screen the app asks for and starts it (null if none). */
    private static Activity next() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Waits until an intent is queued. getNextStartedActivity then removes it, so each next()
        // call consumes exactly one started activity.
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : AppHost.follow(intent);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a fresh row each time, so clicks reach the
        // listeners the adapter attaches at that moment.
        return list.getAdapter().getView(position, null, list);
    }

    private static View sheetView(AdminActivity admin, int id) {
        // Looks up views in the admin's current bottom sheet; the sheet must already have been
        // created by an earlier click.
        return admin.bottomSheetDialog.findViewById(id);
    }

    @Test
    public void savesTheSettingsFormFilledFromTheLoginReply() throws Exception {
        AdminActivity admin = admin();
        // These values come from the login reply and fill the settings form before any user input.
        assertEquals("2024/2025", admin.sessionInput.getText().toString());
        assertEquals("First", admin.semesterSpinner.getSelectedItem());
        assertEquals("35", admin.appVerCodeInput.getText().toString());
        assertEquals("2", admin.testHoursInput.getText().toString());
        assertEquals("24", admin.reloadHoursInput.getText().toString());
        assertTrue(admin.dataRequestCheck.isChecked());
        assertFalse(admin.runOfflineCheck.isChecked());

        // Index 1 selects the second semester, and the save message must name it.
        admin.semesterSpinner.setSelection(1);
        admin.findViewById(R.id.btnSettings).performClick();
        assertTrue(shows(admin, "Settings saved for the Second semester, 2024/2025 session."));
    }

    @Test
    public void portalUpdateBoxesAreExclusiveAndPostTheirOpCode() throws Exception {
        AdminActivity admin = admin();
        CheckBox biodata = admin.findViewById(R.id.chkUpdateBiodata);
        CheckBox registration = admin.findViewById(R.id.chkUpdateRegistration);
        biodata.performClick();
        registration.performClick();
        // Checking one portal box clears the other, in either order.
        assertFalse(biodata.isChecked());
        biodata.performClick();
        assertFalse(registration.isChecked());
        // The list is taken before the click and read after it, so it must pick up later requests;
        // its first entry is the portal endpoint.
        java.util.List<String> sent = AppHost.requests();
        admin.findViewById(R.id.btnSettings).performClick();
        assertTrue(shows(admin, "7 biodata record(s) synchronised from the school portal."));
        assertEquals("https://portal.example/eClassroom/PortalInterface.php", sent.get(0));

        // The working-file box clears both portal boxes.
        admin.findViewById(R.id.chkDeleteWorkingFile).performClick();
        assertFalse(biodata.isChecked() || registration.isChecked());
    }

    @Test
    public void lecturersListFiltersAndLogsTheAdminInAsALecturer() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_LecturersAccount).performClick();
        LecturersList list = (LecturersList) next();
        assertTrue(shows(list, "Total of Lecturers - 1"));
        assertTrue(AppHost.texts(row(list.listView, 0)).contains("OGUNLEYE BAMIDELE"));

        // Index 1 of the course spinner narrows the list to a different single lecturer.
        list.courseSpinner.setSelection(1);
        assertTrue(shows(list, "Total of Lecturers - 1"));
        assertTrue(AppHost.texts(row(list.listView, 0)).contains("Lecturer ID: LEC002"));
        list.searchField.setText("ogun");
        // A search text that matches no one brings the total to zero.
        assertTrue(shows(list, "Total of Lecturers - 0"));
        list.searchField.setText("musa");

        row(list.listView, 0).findViewById(R.id.SubjIcon).performClick();
        // The row icon opens a sheet, and its login button starts the lecturer menu as that
        // lecturer.
        list.bottomSheet.findViewById(R.id.btnLoginToAccount).performClick();
        assertEquals(MenuLecturers.class, next().getClass());
    }

    @Test
    public void studentsOfAClassListSearchProfileAndLogin() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_StudentsAccount).performClick();
        // Continues with the sheet's default programme selection.
        sheetView(admin, R.id.btnContinue).performClick();
        StudentsList list = (StudentsList) next();
        assertTrue(shows(list, "Class Enrolment - CSC ND I FT"));
        assertTrue(shows(list, "Total of Students - 3"));
        list.searchField.setText("okafor");
        assertTrue(shows(list, "Total of Students - 1"));

        row(list.listView, 0).findViewById(R.id.SubjIcon).performClick();
        assertEquals("Okafor Chidi", ((TextView) list.bottomSheet.findViewById(R.id.Owner)).getText().toString());
        list.bottomSheet.findViewById(R.id.btnShowProfile).performClick();
        assertEquals("Okafor Chidi", ((TextView) list.bottomSheet.findViewById(R.id.FullNames)).getText().toString());
        // The profile photo is loaded while the progress dialog shows, so the drawable is checked
        // only after the dialog closes.
        assertTrue(AppHost.settle(30000, () -> !list.progressDialog.isShowing()));
        assertNotNull(((ImageView) list.bottomSheet.findViewById(R.id.Photo)).getDrawable());
        list.bottomSheet.findViewById(R.id.btn_close).performClick();

        row(list.listView, 0).findViewById(R.id.SubjIcon).performClick();
        list.bottomSheet.findViewById(R.id.btnLoginToAccount).performClick();
        assertEquals(MenuStudents.class, next().getClass());
    }

    @Test
    public void lecturerMutesAndUnmutesAStudentInTheCourseChat() throws Exception {
        // The mute flow runs from a lecturer account, not from the admin.
        MenuLecturers menu = (MenuLecturers) AppHost.login("LEC001", "1111");
        row(menu.subjectList, 0).findViewById(R.id.btnStudentsList).performClick();
        StudentsList list = (StudentsList) next();
        assertTrue(shows(list, "Total of Students - 3"));

        row(list.listView, 1).findViewById(R.id.SubjIcon).performClick();
        list.bottomSheet.findViewById(R.id.btnMuteAccount).performClick();
        assertTrue(shows(list, "Chat Room status changed!"));
        // MUTE writes one per-user RoomStatus document under the course group for the second
        // student.
        assertEquals(1, roomStatusOf(list.filteredStudents.get(1).regNumber));

        row(list.listView, 1).findViewById(R.id.SubjIcon).performClick();
        list.bottomSheet.findViewById(R.id.btnUnMuteAccount).performClick();
        // The unmute shows the same snackbar text as the mute, which is still on screen, so there
        // is nothing new to wait for; the full period is waited instead.
        AppHost.settle(1000, () -> false);
        // UN-MUTE deletes that document, so the count drops back to zero.
        assertEquals(0, roomStatusOf(list.filteredStudents.get(1).regNumber));
    }

    /** RoomStatus documents of the course group the chat reads that name this student. */
    private static int roomStatusOf(String regNumber) {
        // getResult is read without waiting, so the get task must already be complete when it
        // returns.
        return FirebaseFirestore.getInstance().collection("RoomStatus").whereEqualTo("groupID", app.state.ClassroomUtils.getGroupId())
                .whereEqualTo("userID", regNumber).get().getResult().size();
    }

    @Test
    public void aClassWithoutStudentsStaysOnTheDashboard() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_StudentsAccount).performClick();
        ((Spinner) sheetView(admin, R.id.spinProgramme)).setSelection(1);
        sheetView(admin, R.id.btnContinue).performClick();
        assertTrue(shows(admin, "Unable to locate students enrolment for this course!"));
    }

    @Test
    public void dataRequestHistoryByCategoryAndSearch() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_DataRequest).performClick();
        DataRequestList list = (DataRequestList) next();
        // The first category has no requests, and index 1 has one paid request.
        assertTrue(shows(list, "Total Number of Requests - 0"));
        list.roleSpinner.setSelection(1);
        assertTrue(shows(list, "Total Number of Requests - 1"));
        String shown = AppHost.texts(row(list.listView, 0));
        assertTrue(shown, shown.contains("Matric No: ND21CS002") && shown.contains("Status: PAID"));
        list.searchBox.setText("bello");
        assertTrue(shows(list, "Total Number of Requests - 0"));
    }

    @Test
    public void pushedNoticeComesFirstInTheNotifications() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_pushNotice).performClick();
        ((EditText) sheetView(admin, R.id.Title)).setText("Holiday");
        sheetView(admin, R.id.btnContinue).performClick();
        // The first Continue, with only a title set, moves the sheet to its message step and
        // leaves it open.
        assertTrue(admin.bottomSheetDialog.isShowing());
        ((EditText) sheetView(admin, R.id.Message)).setText("No lectures on Friday.");
        sheetView(admin, R.id.btnContinue).performClick();
        assertTrue(shows(admin, "Notification \"Holiday\" posted"));

        // Reads the notifications straight from the server, skipping the UI; the reply must begin
        // with the notice just posted, so the newest notice comes first.
        String reply = post(new AppUtils(admin).processorUrl, "reqID=LOAD_NOTIFICATIONS");
        assertTrue(reply, reply.startsWith("{\"Notifications\":[{\"Title\":\"Holiday\",\"Content\":\"No lectures on Friday.\""));
    }

    @Test
    public void changedAdminPasswordLogsIn() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_changePassword).performClick();
        // A fixed wait with no condition, so the password sheet is built before its fields are
        // filled.
        AppHost.settle(500, () -> false);
        admin.passwordInput.setText("1111");
        admin.newPasswordInput.setText("4321");
        sheetView(admin, R.id.btnRight).performClick();
        // A wrong current password is rejected, and the second attempt below uses the real one.
        assertTrue(shows(admin, "Current Password mismatch encountered!"));

        admin.findViewById(R.id.fb_changePassword).performClick();
        AppHost.settle(500, () -> false);
        admin.passwordInput.setText("9999");
        admin.newPasswordInput.setText("4321");
        sheetView(admin, R.id.btnRight).performClick();
        assertTrue(shows(admin, "Password changed successfully!"));
        // The snackbar's action leads back to Login, where the new password must work.
        admin.snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Login login = (Login) next();
        login.regNumberField.setText("ADMIN01");
        login.pinField.setText("4321");
        login.loginButton.performClick();
        assertEquals(AdminActivity.class, next().getClass());
    }

    @Test
    public void shareOffersTheAppLink() throws Exception {
        AdminActivity admin = admin();
        admin.findViewById(R.id.fb_share).performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser wraps the ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.welmero.software.eClassroom"));
    }

    @Test
    public void backAsksBeforeGoingToLogin() throws Exception {
        AdminActivity admin = admin();
        // Back does not leave at once; it opens a confirmation sheet, and its right button goes to
        // Login and finishes the admin screen.
        admin.onBackPressed();
        assertEquals("Do you wish to exit eClassroom 2.0?", ((TextView) sheetView(admin, R.id.message)).getText().toString());
        sheetView(admin, R.id.btnRight).performClick();
        assertEquals(Login.class, next().getClass());
        assertTrue(admin.isFinishing());
    }

    private static String post(String url, String form) throws Exception {
        // Posts the form as a UTF-8 body and returns the reply as a string. The status code is not
        // checked, so an error status surfaces as the IOException thrown by getInputStream.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
