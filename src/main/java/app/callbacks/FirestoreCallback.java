/*
 * Serves two unrelated completion callbacks chosen by mode, and the meaning of the three stored
 * objects changes with it. In mode 0 it writes a chat message built from the fragment, chat id and
 * text into the "ChatMessages" collection. In any other mode it reads two finished token tasks and
 * builds request headers from them, then passes the headers, or a failure built from an exception,
 * to the stored applier. The auth task is checked before the AppCheck task, and a hard auth
 * failure ends the call before AppCheck is looked at.
 */
package app.callbacks;

import android.text.format.DateFormat;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.ChatGroupFragment;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.Date;
import java.util.HashMap;

public final class FirestoreCallback implements OnCompleteListener {
    public final int mode;
    /**
     * Holds a ChatGroupFragment in mode 0 and the auth token Task in other modes; first and second
     * likewise change type with the mode.
     */
    public final Object owner;
    public final Object first;
    public final Object second;

    public FirestoreCallback(Object object, Object object2, Object object3, int mode) {
        this.mode = mode;
        this.owner = object;
        this.first = object2;
        this.second = object3;
    }

    @Override
    public final void onComplete(Task task) {
        switch (this.mode) {
            default: {
                Task authTask = (Task)this.owner;
                dc.b_2.a_2 applier = (dc.b_2.a_2)this.first;
                Task appCheckTask = (Task)this.second;
                dc.q0_2.f_2<String> authorizationKey = v8.j_2.c;
                dc.q0_2 headers = new dc.q0_2();
                Exception exception;
                // A successful auth task adds a "Bearer " header only when the token is non-null;
                // a null token continues with no auth header.
                if (authTask.isSuccessful()) {
                    String token = (String)authTask.getResult();
                    la.n.u(1, "FirestoreCallCredentials", "Successfully fetched auth token.");
                    if (token != null) {
                        headers.h(v8.j_2.c, "Bearer " + token);
                    }
                } else {
                    exception = authTask.getException();
                    // Two exception types, s7.b_2 and v9.a_2, let the call go on with no auth
                    // header; any other auth exception reports failure and returns at once.
                    if (exception instanceof s7.b_2) {
                        la.n.u(1, "FirestoreCallCredentials", "Firebase Auth API not available, not using authentication.");
                    } else {
                        if (!(exception instanceof v9.a_2)) {
                            la.n.u(2, "FirestoreCallCredentials", "Failed to get auth token: %s.", exception);
                            applier.b(dc.b1_2.j.g(exception));
                            return;
                        }
                        la.n.u(1, "FirestoreCallCredentials", "No user signed in, not using authentication.");
                    }
                }
                // A successful AppCheck task always hands the headers on, but adds the AppCheck
                // value only when it is non-null and non-empty; an empty string is skipped.
                if (appCheckTask.isSuccessful()) {
                    String token = (String)appCheckTask.getResult();
                    if (token != null && !token.isEmpty()) {
                        la.n.u(1, "FirestoreCallCredentials", "Successfully fetched AppCheck token.");
                        headers.h(v8.j_2.d, token);
                    }
                    applier.a(headers);
                    return;
                }
                exception = appCheckTask.getException();
                // An s7.b_2 failure on AppCheck still passes on the headers gathered so far, which
                // may hold only the auth header or none at all.
                if (exception instanceof s7.b_2) {
                    la.n.u(1, "FirestoreCallCredentials", "Firebase AppCheck API not available.");
                    applier.a(headers);
                    return;
                }
                // Any other AppCheck failure reports failure even when the auth token was fetched,
                // and the collected headers are dropped.
                la.n.u(2, "FirestoreCallCredentials", "Failed to get AppCheck token: %s.", exception);
                applier.b(dc.b1_2.j.g(exception));
                return;
            }
            case 0: 
        }
        // Mode 0 path: owner is the chat fragment, first the chat document id and second the
        // message text.
        ChatGroupFragment chatFragment = (ChatGroupFragment)this.owner;
        String chatId = (String)this.first;
        String message = (String)this.second;
        HashMap messageData = new HashMap();
        messageData.put("chatID", chatId);
        messageData.put("groupID", ClassroomUtils.getGroupId());
        // userID is filled from the fragment's chatRoomId field, and groupID from the shared group
        // id.
        messageData.put("userID", chatFragment.chatRoomId);
        messageData.put("message", message);
        messageData.put("date", DateFormat.format("yyyy-MM-dd", new Date()).toString());
        // Each timestamp uses a separate new Date(), so near midnight date and time can disagree.
        // The time is on the 12-hour clock with AM/PM.
        messageData.put("time", DateFormat.format("MMM d yyyy, hh:mm a", new Date()).toString());
        // set() on the document named by chatId replaces any existing document with that id, so
        // reusing an id overwrites the earlier message.
        FirebaseFirestore firestore = chatFragment.firestore;
        firestore.collection("ChatMessages").document(chatId).set(messageData);
    }
}
