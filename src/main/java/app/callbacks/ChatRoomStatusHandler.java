/*
 * Holds two untyped objects whose meaning depends on which of three callbacks runs. As a result
 * callback, it forwards a result first to a relay's channel and then to a second channel, passing
 * along any error the first delivery throws. As a condition, it keeps entries the limit tracker
 * does not limit under a rule. As a task listener, it creates or deletes a Firestore room-status
 * document for a chat group fragment and reports this in a snackbar.
 */
package app.callbacks;

import android.view.View;

import com.welmero.software.eClassroom.ChatGroupFragment;

import app.state.ClassroomUtils;
import functional.Condition;
import messaging.LimitEntry;
import messaging.LimitSet;
import messaging.LimitTracker;
import model.LimitRule;
import pipeline.ResultChannel;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.HashMap;

public final class ChatRoomStatusHandler implements OnCompleteListener, Condition, ResultChannel.Callback {
    public final Object owner;
    public final Object param;

    public ChatRoomStatusHandler(Object obj, Object param) {
        this.owner = obj;
        this.param = param;
    }

    @Override
    public void onResult(Exception exception, Object obj, ResultChannel.Metadata metadata) {
        ResultRelay relay = (ResultRelay) this.owner;
        ResultChannel channel = (ResultChannel) this.param;
        int i = ResultChannel.DEFAULT_CODE;
        // Only an error-free result goes to the relay channel, without metadata. If that delivery
        // throws, its exception replaces the null one, so the second channel still gets one call
        // with the error and the same value.
        if (exception == null) {
            try {
                ((ResultChannel) relay.channel).deliver(null, obj, null);
            } catch (Exception e) {
                exception = e;
            }
        }
        channel.deliver(exception, obj, metadata);
    }

    @Override
    public boolean test(Object obj) {
        LimitTracker tracker = (LimitTracker) this.owner;
        LimitRule rule = (LimitRule) this.param;
        LimitEntry entry = (LimitEntry) obj;
        LimitSet defaults = LimitTracker.DEFAULT_LIMITS;
        // True keeps the entry, because the test inverts isLimited and so filters out limited
        // entries.
        return !tracker.isLimited(entry, rule);
    }

    @Override
    public void onComplete(Task task) {
        ChatGroupFragment fragment = (ChatGroupFragment) this.owner;
        String roomId = (String) this.param;
        View view;
        String message;
        if (task.isSuccessful()) {
            // Toggle the room status: create it when missing, otherwise delete it
            if (((QuerySnapshot) task.getResult()).size() == 0) {
                HashMap map = new HashMap<>();
                map.put("groupID", ClassroomUtils.getGroupId());
                map.put("userID", "");
                map.put("isGroup", "T");
                fragment.firestore.collection("RoomStatus").document(roomId).set(map);
            } else {
                fragment.firestore.collection("RoomStatus").document(roomId).delete();
            }
            view = fragment.rootView;
            message = "Chat Room status changed!";
        } else {
            view = fragment.rootView;
            // On failure, the snackbar shows the task's exception message.
            message = task.getException().getMessage();
        }
        ClassroomUtils.showSnackbar(view, message);
    }
}
