/*
 * Handles a Firestore query snapshot in one of two modes chosen by action. Mode 0 rebuilds a chat
 * lookup screen's message list. It clears the list and keeps documents with a non-empty chatID
 * that pass the date-range or keyword filter named by searchMode. It then sorts them with
 * ChatLookupComparator and sets the participant and post counts. Any other mode settles a
 * TaskCompletionSource with the first snapshot and removes the listener registration delivered
 * through a second TaskCompletionSource. The three Object fields are cast to different types in
 * each mode, so the constructor arguments must match the action.
 */
package app.callbacks;

import android.text.TextUtils;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.ChatLookup;
import com.welmero.software.eClassroom.MessageAdapter;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.firebase.firestore.Source;

public final class ChatQueryResultListener implements EventListener {

    @Override
    public final void onEvent(Object value, FirebaseFirestoreException error) {
        switch (action) {
            case 0:
                ChatLookup chatLookup = (ChatLookup) this.chatLookup;

                QuerySnapshot queryDocumentSnapshots = (QuerySnapshot) value;

                // On error only the progress dialog is closed; the current list, adapter and
                // counts stay as they were.
                if (error != null) {
                    chatLookup.progressDialog.dismiss();
                } else {
                    chatLookup.messages.clear();
                    // A new adapter is built on every event, wrapping the same messages list that
                    // was just cleared.
                    chatLookup.messageAdapter = new MessageAdapter(chatLookup, chatLookup.chatRoomId, chatLookup.messages);

                    // With zero documents the adapter is not attached and nothing scrolls. The
                    // dialog is still dismissed and both counts read 0, because the list was
                    // cleared.
                    if (queryDocumentSnapshots.size() > 0) {
                        for (QueryDocumentSnapshot documentSnapshot : queryDocumentSnapshots) {

                            // Any exception in this block, such as a date that fails to parse,
                            // drops only that document; the loop goes on to the next one.
                            try {
                                if (!TextUtils.isEmpty(documentSnapshot.getString("chatID"))) {
                                    ChatMessage chatMessage = new ChatMessage(documentSnapshot.getString("chatID"), documentSnapshot.getString
                                            ("groupID"), documentSnapshot.getString("userID"), documentSnapshot.getString("message"),
                                            documentSnapshot.getString("date"), documentSnapshot.getString("time"));

                                    boolean chatFilterCheck = true;

                                    // searchMode picks the filter. Any value other than the two
                                    // names skips every document, so the list ends up empty.
                                    if (chatLookup.searchMode.equals("SEARCH_BY_DATES")) {
                                        Date startDate = chatLookup.startDate;

                                        Date endDate = chatLookup.endDate;

                                        // The stored date text is parsed with the caller's
                                        // SimpleDateFormat and compared with the screen's
                                        // startDate and endDate. For example, with both bounds set
                                        // to day D, a message whose date parses to exactly day D
                                        // gives compareTo 0 on both sides and is kept.
                                        Date currentDate = ((SimpleDateFormat) dateFormat).parse(documentSnapshot.getString("date"));

                                        // DATE RANGES::INCLUSIVE
                                        chatFilterCheck = ((currentDate.compareTo(startDate)) >= 0 &&
                                                (currentDate.compareTo(endDate)) <= 0);

                                        if (!chatFilterCheck) {continue;}
                                    } else if (chatLookup.searchMode.equals("SEARCH_BY_KEYWORDS")) {
                                        // This shared flag is set for each document checked in
                                        // keyword mode, even when none of them match.
                                        ClassroomUtils.keywordSearch = true;

                                        // The substring test ignores case because both sides are
                                        // upper-cased: keyword "exam" matches a body "Final EXAM
                                        // notes".
                                        chatFilterCheck = (chatMessage.body.toUpperCase().
                                                contains(((String) keyword).toUpperCase()));

                                        if (!chatFilterCheck) {continue;}
                                    } else {
                                        continue;
                                    }

                                    chatLookup.messages.add(chatMessage);
                                }
                            } catch (Exception e) {}
                        }

                        // Sorting runs only after all filtering, so only the messages that were
                        // kept are ordered.
                        Collections.sort(chatLookup.messages, ChatLookupComparator.INSTANCE);

                        // The adapter is notified, then attached, and the list scrolls to position
                        // 0, which is the first item after the descending sort.
                        chatLookup.messageAdapter.notifyDataSetChanged();

                        chatLookup.messageList.setAdapter(chatLookup.messageAdapter);

                        chatLookup.messageList.scrollToPosition(0);
                    }

                    chatLookup.progressDialog.dismiss();

                    // The participant count is the number of distinct senderId values. Five posts
                    // from two senders show Participants: 2 and Total Posts: 5.
                    Set<String> participants = new HashSet<>();

                    for (ChatMessage chatMessageVar : chatLookup.messages) {
                        participants.add(chatMessageVar.senderId);
                    }

                    chatLookup.leftInfo.setText("Participants: " + (participants.size()));

                    chatLookup.rightInfo.setText("Total Posts: " + (chatLookup.messages.size()));
                }
                break;
            default:
                // In task mode, the fields named chatLookup, dateFormat and keyword hold the
                // result source, the source for the listener registration, and the requested
                // Source.
                TaskCompletionSource task = (TaskCompletionSource) this.chatLookup;

                TaskCompletionSource registrationTask = (TaskCompletionSource) dateFormat;

                Source source = (Source) keyword;

                QuerySnapshot taskSnapshot = (QuerySnapshot) value;

                FirebaseFirestoreException e = error;

                // A listener error fails the task and returns before the registration is awaited
                // or removed.
                if (e != null) {
                    task.setException(e);
                    return;
                }

                // Tasks.await blocks until the registration task has a value, so the remove call
                // always has a registration to act on.
                try {
                    // the one-shot listener is removed once the first result arrives
                    ((ListenerRegistration) Tasks.await(registrationTask.getTask())).remove();

                    // With source SERVER, a snapshot that came from the cache is reported as
                    // UNAVAILABLE rather than returned.
                    if (taskSnapshot.getMetadata().isFromCache() && source == Source.SERVER) {
                        e = new FirebaseFirestoreException("Failed to get documents from server. (However, these documents may exist " +
                                "in the local cache. Run again without setting source to SERVER to retrieve the cached documents.)", FirebaseFirestoreException.Code.UNAVAILABLE);
                        task.setException(e);
                    } else task.setResult(taskSnapshot);
                } catch (ExecutionException executionException) {
                    // Both catch blocks end in throw null, which raises a NullPointerException
                    // after the call before it.
                    androidx.emoji2.text.m_2.e(executionException, "Failed to register a listener for a query result");
                    throw null;
                } catch (InterruptedException interruptedException) {
                    // The interrupt flag is restored so callers further up can still see the
                    // interruption.
                    Thread.currentThread().interrupt();

                    androidx.emoji2.text.m_2.e(interruptedException, "Failed to register a listener for a query result");
                    throw null;
                }
        }
    }

    /**
     * Fixed at construction; 0 selects the lookup path, and every other value selects the task
     * path.
     */
    private final int action;
    /**
     * Typed as Object because each mode casts it to a different type.
     */
    private final Object chatLookup;

    private final Object dateFormat;

    private final Object keyword;

    public ChatQueryResultListener(Object ctx, Object sdf, Object id, int type) {
        action = type;
        chatLookup = ctx;
        dateFormat = sdf;
        keyword = id;
    }

}
