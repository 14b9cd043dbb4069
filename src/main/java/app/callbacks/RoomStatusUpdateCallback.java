/*
 * Serves three callback roles, with owner and data cast to different types in each. onResult
 * passes a ResultFuture's outcome on, first giving any exception to the callback's error handler.
 * onSuccess turns a display message into a click analytics event and hands the serialized bytes to
 * the logger's sink. onComplete mutes or unmutes a student's chat room by writing or deleting its
 * RoomStatus document, then closes the progress dialog.
 */
package app.callbacks;

import app.state.ClassroomUtils;

import com.welmero.software.eClassroom.StudentsList;

import analytics.AnalyticsEvent;
import analytics.EventKind;
import futures.ErrorHandler;
import futures.ResultFuture;
import messaging.EventLogger;
import model.DisplayMessage;
import proto.ProtoMessage;
import server.ServerResponseCallback;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import tasks.SuccessListener;

import java.util.HashMap;

public final class RoomStatusUpdateCallback implements SuccessListener, OnCompleteListener, ResultFuture.ResultHandler {
    public final Object owner;
    public final Object data;
    public RoomStatusUpdateCallback(Object obj, Object obj2) {
        this.owner = obj;
        this.data = obj2;
    }
    @Override
    public void onResult(Exception exc, Object obj, ResultFuture.HandlerChain chain) {
        ResultFuture task = (ResultFuture) owner;
        ServerResponseCallback callback = (ServerResponseCallback) data;
        int i = ResultFuture.MODE;
        // On failure the error handler runs first. If it returns, the task completes from a new
        // ResultFuture holding null; if it throws, the task completes with that new exception
        // instead of the original one.
        if (exc != null) {
            obj = null;
            ResultFuture task2;
            try {
                ((ErrorHandler) callback.delegate).onError(exc);
                task2 = new ResultFuture<>(null);
            } catch (Exception e) {
                exc = e;
                task.complete(exc, obj, chain);
                return;
            }
            task.completeFrom(task2, chain);
            return;
        }
        task.complete(exc, obj, chain);
    }
    @Override
    public void onSuccess(Object obj) {
        EventLogger client = (EventLogger) owner;
        DisplayMessage request = (DisplayMessage) data;
        String callback = (String) obj;
        EventLogger.EventSink dataReceivedCallback = client.sink;
        EventKind eventType = EventKind.CLICK_EVENT_TYPE;
        // Build a click event for the message and hand its bytes on
        ProtoMessage.Builder builder = client.buildEvent(request, callback);
        builder.copyOnWrite();
        AnalyticsEvent.setEventType((AnalyticsEvent) builder.instance, eventType);
        byte[] bytes = ((AnalyticsEvent) builder.build()).toBytes();
        ((ListCallbackHandler) dataReceivedCallback).d(bytes);
    }
    @Override
    public void onComplete(Task responseInfo) {
        StudentsList studentsList = (StudentsList) owner;
        String status = (String) data;
        // Spaces are removed from subjectCode, e.g. "AB 12" with room "7" gives "AB12-7".
        String groupID = ClassroomUtils.subjectCode.replace(" ", "") + "-" + studentsList.currentRoom;

        // MUTE writes a document naming the student's room with isGroup "F", which the chat
        // fragment reads as a per-user mute, and UN-MUTE deletes it. Any other status writes
        // nothing, but the dialog is still dismissed and the snackbar shown. The task's result is
        // not read.
        if (status.equals("MUTE")) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("groupID", ClassroomUtils.getGroupId());
            map.put("userID", studentsList.currentRoom);
            map.put("isGroup", "F");
            studentsList.firestore.collection("RoomStatus").document(groupID).set(map);
        } else if (status.equals("UN-MUTE")) {
            studentsList.firestore.collection("RoomStatus").document(groupID).delete();
        }

        studentsList.progressDialog.dismiss();
        ClassroomUtils.showSnackbarWithAction(studentsList.rootView, studentsList.footerText, "Chat Room status changed!");
    }
}
