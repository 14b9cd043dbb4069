/*
 * Bundles three unrelated callbacks in one class, and each method casts target to the type it
 * needs. onSuccess hands one value to a single-use emitter. execute schedules work for each active
 * backend context the event store loads. onComplete branches on kind: kind 0 attaches a chat
 * message listener for a chat group fragment, and any other kind treats target as the lecturers'
 * menu and reacts to the task's outcome. The target must match the method and kind that will run,
 * or the cast throws ClassCastException.
 */
package app.callbacks;

import com.welmero.software.eClassroom.ChatGroupFragment;
import com.welmero.software.eClassroom.ChatTabActivity;
import com.welmero.software.eClassroom.MenuLecturers;
import com.google.firebase.firestore.FirebaseFirestore;

import app.state.ClassroomUtils;
import disposal.Resource;
import lifecycle.ResourceState;
import sources.CreatedEventual;
import synchronization.LockGuard;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import tasks.SuccessListener;
import transport.BackendContext;
import upload.UploadScheduler;
import work.WorkQueue;

public final class ChatRoomCallback implements OnCompleteListener, LockGuard.GuardedBlock, WorkQueue.Job, SuccessListener {
    public final int kind;
    public final Object target;

    public ChatRoomCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void onSuccess(Object obj) {
        CreatedEventual.Emitter emitter = (CreatedEventual.Emitter) this.target;
        Object current = emitter.get();
        ResourceState disposed = ResourceState.DISPOSED;
        // Deliver the value only once, then release the previous resource
        if (current != disposed) {
            // Swapping in DISPOSED before delivery marks the emitter finished, so a later
            // onSuccess sees DISPOSED at the first check and delivers nothing.
            Resource previous = (Resource) emitter.getAndSet(disposed);
            if (previous != disposed) {
                try {
                    // A null result becomes a failure on the downstream instead of being passed
                    // on.
                    if (obj == null) {
                        emitter.downstream.fail(new NullPointerException("onSuccess called with null. Null values are generally not allowed in 2.x operators and sources."));
                    } else {
                        emitter.downstream.succeed(obj);
                    }
                } finally {
                    // The finally block releases the previous resource even if succeed or fail
                    // throws; a null previous value means no resource was held.
                    if (previous != null) {
                        previous.release();
                    }
                }
            }
        }
        // complete() runs on every call, including when the emitter was already disposed and
        // nothing was delivered.
        emitter.complete();
    }

    @Override
    public Object execute() {
        UploadScheduler scheduler = (UploadScheduler) this.target;
        // Each context from loadActiveContexts goes to the work scheduler with the argument 1; the
        // job has no result, so it returns null.
        for (BackendContext context : scheduler.eventStore.loadActiveContexts()) {
            scheduler.workScheduler.schedule(context, 1);
        }
        return null;
    }

    @Override
    public void onComplete(Task task) {
        switch (this.kind) {
            case 0: {
                ChatGroupFragment fragment = (ChatGroupFragment) this.target;
                FirebaseFirestore firestore = fragment.firestore;
                // The query reads todayDate when the task completes, not when the callback was
                // created.
                firestore.collection("ChatMessages").whereEqualTo("groupID", ClassroomUtils.getGroupId()).whereEqualTo("date", fragment.todayDate).addSnapshotListener(new ChatMessagesListener(fragment));
                return;
            }
            default: {
                MenuLecturers menuLecturers = (MenuLecturers) this.target;
                // The progress dialog is dismissed before the branch, so it closes on both success
                // and failure.
                menuLecturers.progressDialog.dismiss();
                if (task.isSuccessful()) {
                    menuLecturers.openActivity(ChatTabActivity.class);
                } else {
                    ClassroomUtils.showSnackbarWithAction(menuLecturers.rootView, menuLecturers.bottomNav, "Cannot Authenticate to Chat Room!");
                }
                return;
            }
        }
    }
}
