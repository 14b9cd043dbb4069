/*
 * Shows whether a chat room is muted each time its Firestore query updates. The fragment's ready
 * field holds the muted flag. It is reset, then set when any document marks the whole group or
 * names a user whose ID appears as a substring of the chat room ID. The status text, the button
 * icon and, for students, the message area follow from it.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.R;

import java.util.Objects;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

public final class RoomMuteStatusListener implements EventListener {

    public final ChatGroupFragment chatFragment;
    public RoomMuteStatusListener(ChatGroupFragment chatGroupFragment) {
        this.chatFragment = chatGroupFragment;
    }
    @Override
    public final void onEvent(Object obj, FirebaseFirestoreException error) {
        ChatGroupFragment fragment = this.chatFragment;
        QuerySnapshot documentSnapshots = (QuerySnapshot) obj;
        Objects.requireNonNull(fragment);
        if (error == null) {
            fragment.ready = false;
            if(fragment.userCategory.equals("STUDENT")) {
                // Students lose the message area first and get it back only in the open branch, so
                // a muted room keeps it hidden. The message area of other categories is never
                // touched.
                fragment.messageArea.setVisibility(View.GONE);
            }
            for (DocumentSnapshot documentSnapshot : documentSnapshots) {
                if (documentSnapshot.getString("isGroup").equals("T") || fragment.chatRoomId.contains(documentSnapshot.getString("userID"))) {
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
