/*
 * Shows one chat room's posts in a list, keeps participant and post counts, and offers a
 * long-press menu to open a poster's profile, copy text, preview maths or delete a post. onCreate
 * reads the room ID and user category from preferences and configures Firestore. onCreateView then
 * builds the list, wires the buttons and hands the fragment to callbacks once the network is
 * enabled. The adapter's long-click listener stores the pressed row in selectedPosition, and
 * onCreateContextMenu and onContextItemSelected both read posts at that index. posts is passed to
 * MessageAdapter when the adapter is built and is also what refreshStats counts.
 */
package com.welmero.software.eClassroom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.core.internal.view.SupportMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreSettings;


import app.callbacks.ActivityClickListener;
import app.callbacks.AppUtils;
import app.callbacks.ChatMessage;
import app.callbacks.ChatRoomCallback;
import app.callbacks.ChatRoomTaskRunner;
import app.callbacks.DialogClickListener;
import app.callbacks.MultiActionClickListener;
import app.callbacks.MultiCallbackListener;
import app.callbacks.PopupDismissListener;
import app.callbacks.ServerResponseCallback;
import app.state.ClassroomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import katex.hourglass.in.mathlib.MathView;

public class ChatGroupFragment extends Fragment {
    /**
     * Menu order value of the Show Profile item; every item is added with the same view ID, so the
     * selected action is told apart by its order value, not its ID.
     */
    public static final int NO_ORDER=0;

    public Context context;

    public TextView statusInfo, leftInfo, rightInfo;
    public LinearLayout messageArea;
    public EditText messageInput;
    public Button sendButton;

    public FloatingActionMenu actionMenu;
    public FloatingActionButton chatSearchButton, classControlButton ;

    public String userCategory, chatRoomId, todayDate;
    public boolean ready=false;

    public ArrayList<ChatMessage> posts;
    public MessageAdapter messageAdapter;
    public RecyclerView messageList;

    public AppUtils session;
    public FirebaseFirestore firestore;

    /**
     * Index into posts of the last long-pressed row, written by the adapter's long-click listener
     * set in onCreateView; it stays 0 until the first long press.
     */
    public int selectedPosition;

    public View rootView;

    /**
     * Counts distinct sender IDs as participants and every entry as a post, so posts from A, B and
     * A give Participants: 2 and Total Posts: 3. onCreateView calls it right after creating posts
     * empty, so both counts start at 0.
     */
    public final void refreshStats() {
        HashSet<String> participants = new HashSet<String>();
        for (ChatMessage aPost : posts) {
            participants.add(aPost.senderId);
        }
        String participantStr = "Participants: " + participants.size();
        leftInfo.setText(participantStr);

        String totalPost = "Total Posts: " + posts.size();
        rightInfo.setText(totalPost);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The order value given in onCreateContextMenu picks the action: 0 profile, 1 copy, 2
        // maths preview, 3 delete.
        int item_id = item.getOrder();
        final ChatMessage aPost = posts.get(selectedPosition);

        // Perform Action
        if (item_id == NO_ORDER) {       // Show Profile of the other user
            // Takes the text after the first '@' and before any second one, so a sender ID of
            // X@123 looks up 123; an ID with no '@' leaves index 1 out of range and throws.
            String regNumber = aPost.senderId.split("@")[1];

            HashMap<String, List<String>> params = new HashMap<>();

            // Mandatory Parameters
            params.put("reqID", Arrays.asList("LOOKUP_USER"));

            // -- custom parameter
            params.put("RegNumber", Arrays.asList(regNumber));

            // Call the respective function
            HttpHelper.post(getActivity(), session.processorUrl, "Loading...", params, true,
                    new MultiCallbackListener(this, 1));
       } else if (item_id == 1) {       // Copy Text

           String message = aPost.body;

           ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
           ClipData clip = ClipData.newPlainText("com.example.eClassroom", message);
           clipboard.setPrimaryClip(clip);

           Toast.makeText(context, "Text Copied", Toast.LENGTH_SHORT).show();

       } else if (item_id == 2) {       // Preview Maths Content
            // Get the message from the selected position
           String message = aPost.body;

           // Get a reference to the "Layout Inflater".
           LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

           // Inflate the popup layout
           View layout;
           int width = LinearLayout.LayoutParams.WRAP_CONTENT, height = LinearLayout.LayoutParams.WRAP_CONTENT;
           boolean focusable = true;
           layout = inflater.inflate(R.layout.layout_mathview, null);

           MathView math = layout.findViewById(R.id.MathString);
           // All '$' signs are stripped and the whole body is wrapped in one display block, so
           // "$a$ + $b$" becomes "$$a + b$$".
           math.setDisplayText("$$" + message.replace("$", "") + "$$");
           // Focusable so the popup receives input; it is shown centred over rootView and closed
           // through the close button's listener.
           final PopupWindow popup = new PopupWindow(layout, width, height, focusable);

           // -- open the popup window
           popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

           // -- popup window close button click listener
           layout.findViewById(R.id.btn_close).setOnClickListener(new PopupDismissListener(this, popup));

       } else if (item_id == 3) {       // Delete Post

           // Deletion runs in ChatRoomTaskRunner, with the selected post passed in, only after
           // Firestore's enableNetwork task completes.
           firestore.enableNetwork().addOnCompleteListener(new ChatRoomTaskRunner(this, aPost));
       }

        // Returns true for every item, including an order that matches no branch, so the menu
        // event is always treated as consumed.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Let the base class run its setup first
        super.onCreate(savedInstanceState);

        // The activity serves as the context for system services, preferences and the adapter; a
        // fragment is already attached by the time onCreate runs.
        context = getActivity();
        session = new AppUtils(context);

        // Initialize the "ClassroomUtils"
        ClassroomUtils.init(context);

        // Get today's date
        todayDate = DateFormat.format("yyyy-MM-dd", new Date()).toString();

        //=========== Initialize the Firestore Instance
        firestore = FirebaseFirestore.getInstance();
        // Firestore settings must be applied before other calls on the instance, and here they are
        // set before onCreateView calls enableNetwork. Turning persistence off means no data is
        // cached on disk.
        FirebaseFirestoreSettings.Builder settingsBuilder = new FirebaseFirestoreSettings.Builder();
        settingsBuilder.setPersistenceEnabled(false);
        FirebaseFirestoreSettings settings = settingsBuilder.build();
        firestore.setFirestoreSettings(settings);

        // Both values default to an empty string when the key is missing; an empty userCategory
        // leaves the action menu visible in onCreateView.
        chatRoomId = session.preferences.getString("ChatRoomID", "");
        userCategory = session.preferences.getString("UserCategory", "");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_frag_chatgroup, container, false);

        // Get the references to all components
        leftInfo = rootView.findViewById(R.id.LeftInfo);
        rightInfo = rootView.findViewById(R.id.RightInfo);
        statusInfo = rootView.findViewById(R.id.StatusInfo);
        messageArea = rootView.findViewById(R.id.layout_messageArea);
        messageInput = rootView.findViewById(R.id.txtMessage);
        sendButton = rootView.findViewById(R.id.btnSend);

        actionMenu = rootView.findViewById(R.id.fb_menu);
        chatSearchButton = rootView.findViewById(R.id.fb_ChatSearch);
        classControlButton = rootView.findViewById(R.id.fb_ClassControl);

        // Only the exact value STUDENT hides the menu; every other category, including an empty
        // one, keeps it shown.
        if (userCategory.equals("STUDENT")) {
            // Hide the floating action menu for students
            actionMenu.hideMenu(true);
        }

        View aiBotButton = rootView.findViewById(R.id.fb_KWChat);
        aiBotButton.setVisibility(View.GONE);

        // Instantiate the ArrayList for the Chat Messages
        messageList = rootView.findViewById(R.id.reyclerview_message_list);
        // A new empty list is created on each view creation, and the adapter is built around it
        // before the network callbacks below are registered.
        posts = new ArrayList<ChatMessage>();
        messageAdapter = new MessageAdapter(context, chatRoomId, posts);

        messageList.setHasFixedSize(true);
        messageList.setItemViewCacheSize(20);
        messageList.setDrawingCacheEnabled(true);
        messageList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        messageList.setNestedScrollingEnabled(false);

        messageList.setAdapter(messageAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Anchors the list to its bottom edge so the last post is in view when the list opens.
        layoutManager.setStackFromEnd(true);
        messageList.setLayoutManager(layoutManager);

        // Registers this fragment to build the list's context menu. The long-click listener below
        // is assigned on the MessageAdapter class itself, so the most recent assignment is the one
        // in effect.
        messageList.setOnCreateContextMenuListener(this);
        // Remember the selected position for the context menu
        MessageAdapter.longClickListener = new MessageAdapter.OnItemLongClickListener() {
                    @Override
                    public void onItemLongClick(int position, View v) {
                        // Stores the pressed row for onCreateContextMenu and onContextItemSelected
                        // to read.
                        selectedPosition = position;
                    }
                };

        // Button Events Setup
        sendButton.setOnClickListener(new MultiActionClickListener(this, 3));
        chatSearchButton.setOnClickListener(new ActivityClickListener(this, 4));
        classControlButton.setOnClickListener(new DialogClickListener(this, 4));

        // Refresh the Messages Statistics
        refreshStats();

        // Two separate enableNetwork tasks each notify one callback, so the fragment reaches both
        // the server-response and chat-room handlers once Firestore is online; no order between
        // the two is set here.
        firestore.enableNetwork().addOnCompleteListener(new ServerResponseCallback(this));
        firestore.enableNetwork().addOnCompleteListener(new ChatRoomCallback(this, 0));

        return rootView;
    }

    @Override
    public void onPause() {
        // Flag the lifecycle callback as handled
        super.onPause();
    }

    @Override
    public void onResume() {
        // Flag the lifecycle callback as handled
        super.onResume();
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Lets the activity add its own items first, so the fragment's entries are appended after
        // them.
        requireActivity().onCreateContextMenu(contextMenu, v, menuInfo);

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

        // Get the selected message from the current position
        final ChatMessage aPost = posts.get(selectedPosition);

        // Use the sender as the menu title
        contextMenu.setHeaderTitle(aPost.senderId);

        // Check the message type
        if ((!aPost.senderId.contains("LECTURER")) && (!aPost.senderId.equals(chatRoomId))) {      // For User other than Lecturer
            // Profile lookup is offered only for senders whose ID neither contains LECTURER nor
            // equals the room ID.
            contextMenu.add(Menu.NONE, v.getId(), 0, "Show Profile");
        }

        contextMenu.add(Menu.NONE, v.getId(), 1, "Copy text");

        // A backslash in the body is taken as a sign of maths markup, and only then is the Math
        // View preview offered.
        if (aPost.body.contains("\\")) {
            contextMenu.add(Menu.NONE, v.getId(), 2, "Math View");
        }
        // Only a post whose sender matches the chat room ID can be deleted
        if (aPost.senderId.equals(chatRoomId)) {
            contextMenu.add(Menu.NONE, v.getId(), 3, "Delete Post");
        }

        // Enable group dividers where supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // From API 28 the platform menu draws dividers itself; below that only a SupportMenu
            // gets them, and other menus go without.
            contextMenu.setGroupDividerEnabled(true);
        } else {
            if (contextMenu instanceof SupportMenu) {
                ((SupportMenu) contextMenu).setGroupDividerEnabled(true);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    contextMenu.setGroupDividerEnabled(true);
                }
            }
        }
    }
}
