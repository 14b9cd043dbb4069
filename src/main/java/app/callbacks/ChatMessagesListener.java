package app.callbacks;

import android.text.TextUtils;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.MessageAdapter;

import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

import store.DocumentRecord;
import store.QueryDocument;
import store.QueryResult;
import store.SnapshotListener;

/**
 * Rebuilds the whole message list from every snapshot; on error nothing changes.
 */
public final class ChatMessagesListener implements SnapshotListener {
    public final ChatGroupFragment chatFragment;
    public ChatMessagesListener(ChatGroupFragment chatGroupFragment) {
        this.chatFragment = chatGroupFragment;
    }
    @Override
    public final void onSnapshot(Object obj, com.google.firebase.firestore.b_2 error) {
        ChatGroupFragment fragment = this.chatFragment;
        QueryResult documentSnapshots = (QueryResult) obj;
        int i = ChatGroupFragment.NO_ORDER;
        Objects.requireNonNull(fragment);
        if (error == null) {
            // Cleared and rebuilt each time, so the list mirrors the full query result rather than
            // applying changes.
            fragment.posts.clear();
            fragment.messageAdapter = new MessageAdapter(fragment.w(), fragment.chatRoomId, fragment.posts);
            Iterator<QueryDocument> it = documentSnapshots.iterator();
            while (true) {
                QueryResult.ResultIterator resultIterator = (QueryResult.ResultIterator) it;
                if (!resultIterator.hasNext()) {
                    break;
                }
                DocumentRecord documentSnapshot = (QueryDocument) resultIterator.next();
                // Records without a document or with an empty chatID are skipped.
                if (documentSnapshot.document != null && !TextUtils.isEmpty(documentSnapshot.getField("chatID"))) {
                    ChatMessage messagePost = new ChatMessage(documentSnapshot.getField("chatID"), documentSnapshot.getField("groupID"), documentSnapshot.getField("userID"), documentSnapshot.getField("message"), documentSnapshot.getField("date"), documentSnapshot.getField("time"));
                    fragment.posts.add(messagePost);
                }
            }
            // Sorted by KeyComparator.KEY_ORDER, so the display does not depend on the order of
            // the query result.
            Collections.sort(fragment.posts, KeyComparator.KEY_ORDER);
            fragment.messageAdapter.a.b();
            fragment.messageList.setAdapter(fragment.messageAdapter);
            fragment.messageList.f0(0);
            fragment.refreshStats();
        }
    }
}
