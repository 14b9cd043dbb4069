/*
 * Lets a user look up past chat messages for the current subject without posting anything. The
 * message input becomes a search box and the send button becomes FIND. onCreate wires the views
 * and turns off Firestore's local persistence. It then attaches the search listeners and runs a
 * first search for today by clicking the send button itself. Search state is held in searchMode,
 * startDate, endDate and ClassroomUtils.keywordSearch, which refreshSearchMode resets. A
 * long-press on a message records its position so the context menu can act on that message.
 */
package com.welmero.software.eClassroom;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.ActionClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ChatMessage;
import app.callbacks.DateRangeClickListener;
import app.callbacks.SearchAndLoadPhotoClickListener;

import app.state.ClassroomUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

//Chat Look up activity class
public class ChatLookup extends AppCompatActivity {
    public RecyclerView messageList;
    public MessageAdapter messageAdapter;
    public EditText messageInput;
    public Button sendButton;
    public TextView leftInfo, rightInfo, statusInfo;
    public View dividerLine;
    public LinearLayout messageArea;
    public ArrayList<ChatMessage> messages;
    public ProgressDialog progressDialog;
    public AppUtils appPrefs;
    public View rootView;

    public String chatRoomId;
    /**
     * Only "SEARCH_BY_DATES" and "SEARCH_BY_KEYWORDS" change the status and hint in
     * refreshSearchMode. Any other value, including this empty start, leaves them unchanged.
     */
    public String searchMode = "";
    public FirebaseFirestore firestore;

    /**
     * These hold the date range to look up. onCreate sets both to midnight of the current day.
     */
    public Date startDate, endDate;
    public static final int INITIAL_INDEX;

    /**
     * An index into messages, set by the adapter's long-click callback. Both context menu handlers
     * read it, so it must be set before the menu opens.
     */
    public int selectedPosition;

    //Back to Menu button handler for activity
    @Override
    public void onBackPressed() {
        getOnBackPressedDispatcher().onBackPressed();
        // Clears ClassroomUtils.keywordSearch before leaving.
        refreshSearchMode();
        Intent intent = new Intent();
        String userCategory = appPrefs.preferences.getString("UserCategory", "");
        if (userCategory.equals("STUDENT")) {
            intent = new Intent(this, MenuStudents.class);
        } else if (userCategory.equals("LECTURER")) {
            intent = new Intent(this, MenuLecturers.class);
        }
        startActivity(intent);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        finish();
    }

    //Context menu creation handler for activity
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The message is taken from selectedPosition, not from menuInfo, so this relies on the
        // long-click callback having recorded the pressed item.
        ChatMessage chatMessage = messages.get(selectedPosition);
        menu.setHeaderTitle(chatMessage.senderId);
        menu.add(0, v.getId(), 0, "Copy text");

        // A backslash in the body, as in TeX markup, adds a Math View entry after Copy text.
        if (chatMessage.body.contains("\\")) {
            menu.add(0, v.getId(), 1, "Math View");
        }
    }

    //Context menu item selected handler for activity
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Both entries share v.getId() as their item id and this handler does not inspect item, so
        // any selection copies the message body to the clipboard.
        ChatMessage chatMessage = messages.get(selectedPosition);
        String msgText = chatMessage.body;
        final ClipboardManager manager = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("com.welmero.software.eClassroom", msgText));
        Toast.makeText(getApplicationContext(), "Text Copied", Toast.LENGTH_SHORT).show();
        return true;
    }

    //Activity creation handler for activity
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_chat);

        appPrefs = new AppUtils(getApplicationContext());
        rootView = getWindow().getDecorView().getRootView();

        chatRoomId = appPrefs.preferences.getString("ChatRoomID", "");
        // Settings must be applied before any other use of this Firestore instance. With
        // persistence off, queries go to the server rather than to a local cache.
        firestore = FirebaseFirestore.getInstance();
        FirebaseFirestoreSettings.Builder builder = new FirebaseFirestoreSettings.Builder();
        builder.setPersistenceEnabled(false);
        FirebaseFirestoreSettings settings = builder.build();
        firestore.setFirestoreSettings(settings);


        findViewById(R.id.info).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.titlebar)).setText("Lookup Chats on " + ClassroomUtils.subjectCode);

        leftInfo = (TextView) findViewById(R.id.LeftInfo);
        rightInfo = (TextView) findViewById(R.id.RightInfo);
        statusInfo = (TextView) findViewById(R.id.StatusInfo);

        messageInput = (EditText) findViewById(R.id.txtMessage);
        sendButton = (Button) findViewById(R.id.btnSend);
        dividerLine = findViewById(R.id.vwLine);
        // The divider and input area start hidden. refreshSearchMode makes them visible once the
        // search mode is applied further down.
        dividerLine.setVisibility(View.GONE);
        messageArea = (LinearLayout) findViewById(R.id.layout_messageArea);
        messageArea.setVisibility(View.GONE);

        FloatingActionMenu floatingActionMenu = (FloatingActionMenu) findViewById(R.id.fb_menu);
        FloatingActionButton searchButton = (FloatingActionButton) findViewById(R.id.fb_ChatSearch);
        FloatingActionButton kwButton = (FloatingActionButton) findViewById(R.id.fb_KWChat);
        findViewById(R.id.fb_ClassControl).setVisibility(View.GONE);
        searchButton.setLabelText("Lookup Chats by Dates");

        messageList = (RecyclerView) findViewById(R.id.reyclerview_message_list);
        messages = new ArrayList<>();
        messageAdapter = new MessageAdapter(this, chatRoomId, messages);
        messageList.setHasFixedSize(true);
        messageList.setItemViewCacheSize(20);
        messageList.setDrawingCacheEnabled(true);
        messageList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        messageList.setNestedScrollingEnabled(false);
        messageList.setAdapter(messageAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false); //vertical, not reversed
        // Stacking from the end anchors the content at the bottom of the list, as in a chat view.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        registerForContextMenu(messageList);

        // This is a static hook on MessageAdapter, so it is replaced each time a ChatLookup is
        // created. It only records the pressed position for the context menu.
        MessageAdapter.longClickListener = new MessageAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View v) {
                selectedPosition = position;
            }
        };

        // The send button carries the FIND action through ActionClickListener with code 4. It is
        // also clicked programmatically at the end of onCreate.
        sendButton.setOnClickListener(new ActionClickListener(this, 4));
        searchButton.setOnClickListener(new DateRangeClickListener(this, floatingActionMenu));

        kwButton.setOnClickListener(new SearchAndLoadPhotoClickListener(this, floatingActionMenu, 0));
        // Runs the keyword listener once during setup. The lines after it then force date mode and
        // reset keywordSearch to false, so the screen starts in date search.
        kwButton.performClick();

        searchMode = "SEARCH_BY_DATES";
        refreshSearchMode();
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        // Midnight of the current day. endDate refers to the same Date object, giving a one-day
        // range until a listener replaces either field.
        startDate = buildDate(year, month, day);
        endDate = startDate;
        // Starts the first lookup automatically with that range.
        sendButton.performClick();

    }

    //Method to ensure proper provision of search mode for activity
    public final void refreshSearchMode() {
        // Every call clears keywordSearch and the input text and shows the input area. Only
        // keyword mode enables typing again.
        ClassroomUtils.keywordSearch = false;
        dividerLine.setVisibility(View.VISIBLE);
        messageArea.setVisibility(View.VISIBLE);
        messageInput.setText(null);
        messageInput.setEnabled(false);
        sendButton.setText("FIND");
        if (searchMode.equals("SEARCH_BY_DATES")) {
            statusInfo.setText("Task: By Dates");
            messageInput.setHint("Search Dates Range");
        } else if (searchMode.equals("SEARCH_BY_KEYWORDS")) {
            statusInfo.setText("Task: By Keywords");
            messageInput.setHint("Find a Keyword");
            messageInput.setEnabled(true);
        }
    }

    //Method to provide a date object for activity
    public final Date buildDate(int year, int month, int day)
    {
        // Starts from the current instant and overwrites each field, so the result is midnight of
        // the given day in the default time zone. MONTH is zero-based, and the default lenient
        // Calendar rolls overflow forward: month 0 with day 32 gives day 1 of month 1.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime();
    }

    static {
        INITIAL_INDEX = 0;
    }
}
