/*
 * Robolectric tests that drive the course chat room end to end through the real screens: a student
 * or lecturer logs in, opens the CSC101 row on the home screen, and lands in the two-tab chat
 * activity. Other users' posts are written straight into the Firestore ChatMessages collection
 * with post(), and results are read back from the fragments' fields and from the store with
 * stored(). Network work runs on other threads, so each check waits through settle(), which keeps
 * stepping the main looper until a condition holds or ten seconds pass. The launched flag makes
 * the first login in a test go through the launcher and any later one through a fresh Login
 * screen, so one test can open the student's room and then the lecturer's.
 */
package com.welmero.software.eClassroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.callbacks.ChatNotesFragment;
import app.state.ClassroomUtils;
import katex.hourglass.in.mathlib.MathView;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    /**
     * Sender IDs as the chat stores them: a name part and a registration number joined by @, and
     * the lecturer's room ID for CSC101, the same value the lecturer tests find saved under
     * ChatRoomID.
     */
    private static final String ME = "Adeyemi@ND21CS001", PEER = "Okafor@ND21CS002", LECTURER = "LECTURER@CSC101";

    /**
     * Set by the first home() call in a test; JUnit makes a new instance for each test method, so
     * every test starts from the launcher again.
     */
    private boolean launched;

    @Before
    public void clearStore() {
        // Empties the Firestore store so posts, room status and mute records from one test cannot
        // show up in the next.
        FirebaseFirestore.clearForTests();
    }

    @Test
    public void studentAndLecturerOfACourseMeetInItsRoomWithTwoTabs() throws Exception {
        ChatTabActivity student = studentChat();
        assertTrue(AppHost.texts(student.findViewById(R.id.titlebar)).contains("CSC101 Chat Room"));
        TabLayout tabs = student.findViewById(R.id.tab_layout);
        assertEquals("DISCUSSIONS", tabs.getTabAt(0).getText());
        assertEquals("NOTES", tabs.getTabAt(1).getText());
        // The student posts before the lecturer's room is opened, so the lecturer's list has to
        // pick up a post written before it existed.
        send(discussions(student), "Good morning sir");

        ChatGroupFragment lecturer = discussions(lecturerChat());
        assertTrue(settle(() -> lecturer.posts.size() == 1));
        assertEquals(ME, lecturer.posts.get(0).senderId);
        assertEquals("Participants: 1", lecturer.leftInfo.getText().toString());
    }

    @Test
    public void discussionsShowTodaysPostsLiveOwnAndOthersApart() throws Exception {
        ChatGroupFragment chat = discussions(studentChat());
        // Yesterday's post falls outside today's discussions, so the wait below expects one post,
        // not two.
        post("1000000000001", PEER, "Yesterday's post", day(-1));
        post("1000000000002", PEER, "<i>Who</i> has the notes?", day(0));
        assertTrue(settle(() -> chat.posts.size() == 1));
        send(chat, "I <b>have</b> them");
        // The raw text, tags included, is what gets stored under the sender's userID.
        assertEquals(ME, stored("ChatMessages", "message", "I <b>have</b> them").getString("userID"));
        // Rows run newest first, so row 0 is the post just sent; its sender slot before the first
        // separator is empty and the tags are rendered away.
        assertTrue(AppHost.texts(row(chat.messageList, 0)).contains(" | I have them | "));   // posts show as HTML
        assertTrue(AppHost.texts(row(chat.messageList, 1)).contains(PEER + " | Who has the notes? | Jan 1 2025, 10:00 AM"));
        // Own posts and others' posts use different view types, which is what keeps them apart on
        // screen.
        assertEquals(123, chat.messageAdapter.getItemViewType(0));
        assertEquals(321, chat.messageAdapter.getItemViewType(1));
        // The sender's profile picture arrives after the row is drawn, hence the wait.
        assertTrue(settle(() -> ((ImageView) row(chat.messageList, 1).findViewById(R.id.image_message_profile)).getDrawable() != null));
        // Counts the peer's post for today and the one just sent, but not yesterday's.
        assertEquals("Total Posts: 2", chat.rightInfo.getText().toString());
    }

    @Test
    public void longPressCopiesShowsMathsProfileAndDeletes() throws Exception {
        ChatGroupFragment chat = discussions(studentChat());
        // Once "Mine" is sent, rows run newest first: position 2 is the lecturer's post, 1 the
        // peer's and 0 the student's own.
        post("1000000000001", LECTURER, "Solve \\frac{1}{2}", day(0));
        post("1000000000002", PEER, "Done", day(0));
        assertTrue(settle(() -> chat.posts.size() == 2));
        send(chat, "Mine");
        // Another user's post offers only these two actions, in this order.
        assertEquals(Arrays.asList("Copy text", "Math View"), items(longPress(chat, 2)));
        // Each choice dismisses the menu, so every action starts with a fresh long press.
        choose(longPress(chat, 2), "Copy text");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Solve \\frac{1}{2}", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        choose(longPress(chat, 2), "Math View");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Math View wraps the post in $$ delimiters so the whole text renders as display maths.
        assertEquals("$$Solve \\frac{1}{2}$$", ((MathView) popup.findViewById(R.id.MathString)).getText().toString());

        choose(longPress(chat, 1), "Show Profile");
        // The profile dialog fills its name field later, so the field is polled until it holds the
        // peer's full name.
        assertTrue(settle(() -> ShadowDialog.getLatestDialog().findViewById(R.id.FullNames) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.FullNames)).getText().toString().equals("Okafor Chidi")));
        choose(longPress(chat, 0), "Delete Post");
        // Deleting the own post takes the list from three to two and removes its document from the
        // store.
        assertTrue(settle(() -> chat.posts.size() == 2));
        assertNull(stored("ChatMessages", "message", "Mine"));
    }

    @Test
    public void lecturerMutesAndUnmutesTheRoomStudentsCannotSendWhileMuted() throws Exception {
        ChatGroupFragment student = discussions(studentChat());
        ChatGroupFragment lecturer = discussions(lecturerChat());
        // One click mutes the whole room; the same button reopens it on the second click.
        lecturer.classControlButton.performClick();
        // The student's fragment learns of the change through the store, so its status is polled;
        // its input area is then hidden while the lecturer's stays visible.
        assertTrue(settle(() -> "Room: Muted".equals(student.statusInfo.getText().toString())));
        assertEquals(View.GONE, student.messageArea.getVisibility());
        assertEquals("Room: Muted", lecturer.statusInfo.getText().toString());
        assertEquals(View.VISIBLE, lecturer.messageArea.getVisibility());
        // The confirmation notice is looked for in the lecturer's whole window, reached through
        // the root view.
        assertTrue(AppHost.texts(lecturer.rootView.getRootView()).contains("Chat Room status changed!"));
        lecturer.classControlButton.performClick();
        assertTrue(settle(() -> "Room: Open".equals(student.statusInfo.getText().toString())));
        assertEquals(View.VISIBLE, student.messageArea.getVisibility());
    }

    @Test
    public void lecturerMutesOneStudentFromTheStudentsList() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ChatGroupFragment student = discussions(studentChat());
        // studentChat() already set launched, so this login goes through a fresh Login screen
        // while the student's chat stays open.
        MenuLecturers menu = (MenuLecturers) home("LEC001", "1111");
        int row = Arrays.asList(menu.subjectCodes).indexOf("CSC101");
        // The row is built by the adapter for the CSC101 position rather than taken from the
        // screen.
        menu.subjectList.getAdapter().getView(row, null, menu.subjectList).findViewById(R.id.btnStudentsList).performClick();
        assertTrue(AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null));
        StudentsList list = (StudentsList) AppHost.follow(shadowOf(app).getNextStartedActivity());
        int me = Arrays.asList(list.regNumbers).indexOf("ND21CS001");
        // The student's icon opens the per-student bottom sheet that holds the mute action.
        list.listView.getAdapter().getView(me, null, list.listView).findViewById(R.id.SubjIcon).performClick();
        list.bottomSheet.findViewById(R.id.btnMuteAccount).performClick();
        assertTrue(settle(() -> "Room: Muted".equals(student.statusInfo.getText().toString())));
        assertEquals(View.GONE, student.messageArea.getVisibility());
        // Muting one student leaves a RoomStatus record keyed by the bare registration number, and
        // that student's room reads as muted although the room itself was never muted.
        assertEquals("F", stored("RoomStatus", "userID", "ND21CS001").getString("isGroup"));
    }

    @Test
    public void notesShowTheWeeksDownloadedPdfOrSayItIsMissing() throws Exception {
        ChatTabActivity chat = studentChat();
        ChatNotesFragment notes = (ChatNotesFragment) fragment(chat, ChatNotesFragment.class);
        // Three lessons are listed; studentChat() downloaded the week 1 notes, so the first lesson
        // opens with a loaded document.
        assertEquals(3, notes.lessonSpinner.getCount());
        assertTrue(notes.pdfPath.endsWith("/CSCNDI_CSC101_WEEK_NOTES_01.pdf"));
        assertNotNull(notes.pdfView.getDocumentMeta());
        // The third lesson has no downloaded file, so the fragment shows the message and falls
        // back to the first lesson.
        notes.lessonSpinner.setSelection(2);
        assertTrue(settle(() -> AppHost.texts(notes.rootView.getRootView()).contains("Cannot locate downloaded course material(s)")));
        assertEquals(0, notes.lessonSpinner.getSelectedItemPosition());
    }

    @Test
    public void lookupFindsPastPostsInThePickedDateRange() throws Exception {
        ChatTabActivity chat = studentChat();
        // Posts on days -6, -5, -3 and 0; a range of -5 to -3 must keep both ends and drop the
        // other two.
        post("1000000000001", PEER, "Six days ago", day(-6));
        post("1000000000002", PEER, "Five days ago", day(-5));
        post("1000000000003", PEER, "Three days ago", day(-3));
        post("1000000000004", PEER, "Today", day(0));
        ChatLookup lookup = lookup(chat);
        // The lookup screen starts with today's post only.
        assertTrue(settle(() -> lookup.messages.size() == 1));
        lookup.findViewById(R.id.fb_ChatSearch).performClick();
        // A condition that never holds makes settle run its whole ten seconds, giving the range
        // picker time to be added under its tag.
        settle(() -> false);
        DatePickerDialog picker = (DatePickerDialog) lookup.getFragmentManager().findFragmentByTag("show Date Range");
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance();
        from.add(Calendar.DATE, -5);
        to.add(Calendar.DATE, -3);
        // The listener is called directly, as a pick in the dialog would; months stay zero-based
        // as Calendar gives them.
        picker.onDateSetListener.onDateSet(picker, from.get(Calendar.YEAR), from.get(Calendar.MONTH), from.get(Calendar.DATE),
                to.get(Calendar.YEAR), to.get(Calendar.MONTH), to.get(Calendar.DATE));
        // Newest first again: index 0 is the three-days-ago post and index 1 the five-days-ago
        // one.
        assertTrue(settle(() -> lookup.messages.size() == 2 && lookup.messages.get(1).body.equals("Five days ago")));
        assertEquals("Total Posts: 2", lookup.rightInfo.getText().toString());
    }

    @Test
    public void lookupFindsPostsByKeywordAndMarksTheMatches() throws Exception {
        ChatTabActivity chat = studentChat();
        // The keyword post is ten days old, outside the lookup's opening view of today, so only
        // the keyword search can bring it up.
        post("1000000000001", PEER, "The <b>EXAM</b> is on Monday", day(-10));
        post("1000000000002", LECTURER, "No class today", day(-3));
        ChatLookup lookup = lookup(chat);
        lookup.findViewById(R.id.fb_KWChat).performClick();
        // A lower-case keyword against an upper-case word: the match ignores case.
        lookup.messageInput.setText("exam");
        lookup.sendButton.performClick();
        assertTrue(settle(() -> lookup.messages.size() == 1));
        TextView body = row(lookup.messageList, 0).findViewById(R.id.text_message_body);
        BackgroundColorSpan[] marks = ((Spanned) body.getText()).getSpans(0, body.length(), BackgroundColorSpan.class);
        // One highlight, starting at 4, the index of EXAM once the tags are rendered away.
        assertEquals(1, marks.length);
        assertEquals("The EXAM is on Monday", body.getText().toString());   // marked in the shown HTML text, bold kept
        assertEquals(4, ((Spanned) body.getText()).getSpanStart(marks[0]));
        // The bold span from the HTML survives next to the highlight.
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), android.text.style.StyleSpan.class).length);
    }

    // The student's CSC101 row: its course materials are downloaded (outline and notes), then its chat action.
    private ChatTabActivity studentChat() throws Exception {
        MenuStudents menu = (MenuStudents) home("ND21CS001", "1234");
        int row = Arrays.asList(menu.subjectCodes).indexOf("CSC101");
        ((MenuStudents.SubjectAdapter) menu.subjectList.getAdapter()).selectSubject(row);
        // The request takes its action from the shared userRole, so the role is set just before
        // sendRequest.
        ClassroomUtils.userRole = "DOWNLOAD_COURSE_MATERIALS";
        menu.sendRequest();
        // Waits up to 30 seconds for the download notice; the outcome itself is not asserted here.
        AppHost.settle(30000, () -> AppHost.texts(menu.getWindow().getDecorView()).contains("have been download"));
        return openChat(menu.subjectList, row);
    }

    // The lecturer's CSC101 row: its outline is downloaded (it opens the outline screen), then its chat action.
    private ChatTabActivity lecturerChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MenuLecturers menu = (MenuLecturers) home("LEC001", "1111");
        int row = Arrays.asList(menu.subjectCodes).indexOf("CSC101");
        ((MenuLecturers.RegisteredCoursesAdapter) menu.subjectList.getAdapter()).selectSubject(row);
        // Same shared-role pattern as the student side, with the outline action.
        ClassroomUtils.userRole = "DOWNLOAD_MATERIAL_OUTLINES";
        menu.fetchData();
        AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null);
        // Consumes the outline screen's intent so that openChat's peek sees the chat screen's
        // intent, not this one.
        shadowOf(app).getNextStartedActivity();
        return openChat(menu.subjectList, row);
    }

    // The home screen after a login: from the launcher the first time, then from a new Login screen.
    private Activity home(String regNumber, String pin) throws Exception {
        if (!launched) {
            launched = true;
            return AppHost.login(regNumber, pin);
        }
        return AppHost.loginAgain(regNumber, pin);
    }

    /**
     * Clicks the row's chat button, follows the started intent into the activity and returns once
     * the discussions status text is non-empty, the sign that the room state has been read.
     */
    private static ChatTabActivity openChat(ListView courses, int row) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        courses.getAdapter().getView(row, null, courses).findViewById(R.id.btnChatting).performClick();
        assertTrue(AppHost.settle(30000, () -> shadowOf(app).peekNextStartedActivity() != null));
        ChatTabActivity chat = (ChatTabActivity) AppHost.follow(shadowOf(app).getNextStartedActivity());
        assertTrue(settle(() -> discussions(chat).statusInfo.getText().length() > 0));
        return chat;
    }

    private static ChatLookup lookup(ChatTabActivity chat) throws Exception {
        // Unlike openChat this does not wait for the intent, so the info button must start the
        // lookup screen at once.
        chat.findViewById(R.id.info).performClick();
        return (ChatLookup) AppHost.follow(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static Fragment fragment(ChatTabActivity chat, Class<?> type) {
        // The first attached fragment of the given type, or null if none is attached;
        // discussions() casts that result.
        for (Fragment f : chat.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f;
        return null;
    }

    private static ChatGroupFragment discussions(ChatTabActivity chat) {
        return (ChatGroupFragment) fragment(chat, ChatGroupFragment.class);
    }

    private static void send(ChatGroupFragment chat, String text) {
        // Records the size first so the wait can demand exactly one more post, whatever was
        // already there.
        int before = chat.posts.size();
        chat.messageInput.setText(text);
        chat.sendButton.performClick();
        assertTrue(settle(() -> chat.posts.size() == before + 1));
    }

    // Another writer's ChatMessages document in the current course group.
    private static void post(String id, String user, String message, String date) {
        Map<String, Object> doc = new HashMap<>();
        doc.put("chatID", id);
        // Tags the post with the current course group so the room's queries pick it up.
        doc.put("groupID", ClassroomUtils.getGroupId());
        doc.put("userID", user);
        doc.put("message", message);
        doc.put("date", date);
        // A fixed time string, which the rows show as it is.
        doc.put("time", "Jan 1 2025, 10:00 AM");
        // The ID doubles as the document name, so repeating an ID overwrites the earlier post.
        FirebaseFirestore.getInstance().collection("ChatMessages").document(id).set(doc);
    }

    // The first stored document of a collection whose field has the value, or null.
    private static QueryDocumentSnapshot stored(String collection, String field, String value) {
        // Returns inside the first loop pass, so only the first match counts; an empty result
        // falls through to null.
        for (QueryDocumentSnapshot doc : FirebaseFirestore.getInstance().collection(collection).whereEqualTo(field, value).get().getResult())
            return doc;
        return null;
    }

    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        // day(0) is today as yyyy-MM-dd and day(-1) yesterday, the form the date field is stored
        // in.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static View row(RecyclerView list, int position) {
        // RecyclerView binds only rows in view, so the position is scrolled to and laid out before
        // its holder is asked for.
        list.scrollToPosition(position);
        settle(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog longPress(ChatGroupFragment chat, int position) {
        row(chat.messageList, position).performLongClick();
        // Idling lets the long-click handler show its dialog before the latest one is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static List<String> items(AlertDialog menu) {
        ListAdapter adapter = menu.getListView().getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) titles.add(adapter.getItem(i).toString());
        return titles;
    }

    private static void choose(AlertDialog menu, String title) {
        // A title not in the menu gives index -1, which is passed on unchanged.
        shadowOf(menu).clickOnItem(items(menu).indexOf(title));
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Runs the main looper (advancing its clock, so layout passes happen) while the network threads work.
    private static boolean settle(java.util.function.BooleanSupplier done) {
        // Each poll first advances the looper 50 ms, so posted and delayed main-thread work runs
        // between checks.
        return AppHost.settle(10000, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return done.getAsBoolean();
        });
    }
}
