package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.R;

import java.util.Objects;

import store.DocumentRecord;
import store.QueryResult;
import store.SnapshotListener;

/**
 * Derives the room's muted or open state from each RoomStatus snapshot. On error the UI is left as
 * it was.
 */
public final class RoomMuteStatusListener implements SnapshotListener {

    public final ChatGroupFragment chatFragment;
    public RoomMuteStatusListener(ChatGroupFragment chatGroupFragment) {
        this.chatFragment = chatGroupFragment;
    }
    @Override
    public final void onSnapshot(Object obj, com.google.firebase.firestore.b_2 error) {
        ChatGroupFragment fragment = this.chatFragment;
        QueryResult documentSnapshots = (QueryResult) obj;
        int i = ChatGroupFragment.NO_ORDER;
        Objects.requireNonNull(fragment);
        if (error == null) {
            // ready serves as the muted flag and is reset on every snapshot. Once the matching
            // documents are gone, the room shows as open.
            fragment.ready = false;
            // Students lose the message area up front, and it returns only when no document
            // matches.
            if(fragment.userCategory.equals("STUDENT")) {
                fragment.messageArea.setVisibility(View.GONE);
            }
            for (DocumentRecord documentSnapshot : documentSnapshots) {
                // A group-wide entry (isGroup "T") or a userID contained in chatRoomId mutes the
                // room. contains matches substrings.
                if (documentSnapshot.getField("isGroup").equals("T") || fragment.chatRoomId.contains(documentSnapshot.getField("userID"))) {
                    fragment.ready = true;
                    break;
                }
            }

            if (fragment.ready) {
                fragment.statusInfo.setText("Room: Muted");
                fragment.classControlButton.setImageResource(R.drawable.ic_unmute);
            } else {
                fragment.statusInfo.setText("Room: Open");
                fragment.classControlButton.setImageResource(R.drawable.ic_mute);
                if(fragment.userCategory.equals("STUDENT")) {
                    fragment.messageArea.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
