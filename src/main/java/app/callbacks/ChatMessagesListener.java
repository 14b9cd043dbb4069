/*
 * Rebuilds a chat fragment's message list from each Firestore query snapshot. The posts are
 * cleared, and every document with a non-empty chatID becomes a ChatMessage. The list is then
 * sorted with KeyComparator.KEY_ORDER, and a new MessageAdapter is attached to the list view. The
 * view is scrolled to the top before the fragment's stats are refreshed. When the snapshot arrives
 * with an error, nothing in the fragment changes.
 */
package app.callbacks;

import android.text.TextUtils;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.MessageAdapter;

import java.util.Collections;
import java.util.Iterator;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

public final class ChatMessagesListener implements EventListener {
    public final ChatGroupFragment chatFragment;
    public ChatMessagesListener(ChatGroupFragment chatGroupFragment) {
        this.chatFragment = chatGroupFragment;
    }
    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException error) {
        ChatGroupFragment fragment = this.chatFragment;
        QuerySnapshot documentSnapshots = (QuerySnapshot) obj;
        if (error == null) {
            fragment.posts.clear();
            // A new adapter over the same posts list is made on each update, so the list view is
            // reset rather than patched.
            fragment.messageAdapter = new MessageAdapter(fragment.getContext(), fragment.chatRoomId, fragment.posts);
            Iterator<QueryDocumentSnapshot> resultIterator = documentSnapshots.iterator();
            while (true) {
                if (!resultIterator.hasNext()) {
                    break;
                }
                DocumentSnapshot documentSnapshot = resultIterator.next();
                // Documents without a chatID are skipped; the other fields are read as strings and
                // may be null.
                if (documentSnapshot.exists() && !TextUtils.isEmpty(documentSnapshot.getString("chatID"))) {
                    ChatMessage messagePost = new ChatMessage(documentSnapshot.getString("chatID"), documentSnapshot.getString("groupID"), documentSnapshot.getString("userID"), documentSnapshot.getString("message"), documentSnapshot.getString("date"), documentSnapshot.getString("time"));
                    fragment.posts.add(messagePost);
                }
            }
            Collections.sort(fragment.posts, KeyComparator.KEY_ORDER);
            fragment.messageAdapter.notifyDataSetChanged();
            fragment.messageList.setAdapter(fragment.messageAdapter);
            fragment.messageList.scrollToPosition(0);
            fragment.refreshStats();
        }
    }
}
