/*
 * Once the task given to onComplete finishes, whether it succeeded or not, attaches a Firestore
 * snapshot listener on ChatMessages filtered to the current group id. The lookup screen, date
 * format and query string are handed to a ChatQueryResultListener in mode 0.
 */
package app.callbacks;

import app.state.ClassroomUtils;
import com.welmero.software.eClassroom.ChatLookup;

import java.text.SimpleDateFormat;

public final class ChatLookupSearchListener implements com.google.android.gms.tasks.OnCompleteListener {
    @Override
    public final void onComplete(com.google.android.gms.tasks.Task task) {
        chatLookup.firestore.collection("ChatMessages").whereEqualTo("groupID", ClassroomUtils.getGroupId()).addSnapshotListener(new ChatQueryResultListener(chatLookup, dateFormat, query, 0));
    }

    private final ChatLookup chatLookup;
    private final SimpleDateFormat dateFormat;
    private final String query;

    /**
     * id is the search text; it becomes the keyword that mode 0 uses for keyword filtering.
     */
    public ChatLookupSearchListener(ChatLookup ctx, SimpleDateFormat sdf, String id) {
        chatLookup = ctx;
        dateFormat = sdf;
        query = id;
    }
}
