/*
 * Supplies stateless singletons for several callback interfaces. The five constants are
 * interchangeable instances with no fields. The scroll listener logs page offsets, and the
 * condition keeps display requests that have both an identifier and a target name. The
 * continuation turns a failed task into a FirebaseFirestoreException, and run logs a rate limiter
 * write success.
 */
package app.callbacks;

import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.firestore.FirebaseFirestoreException;

import firestoreutil.FirestoreHelpers;
import format.NumberFormatUtils;
import functional.Condition;
import functional.Step;
import messaging.DisplayRequest;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import rpc.RpcStatus;
import rpc.RpcStatusException;
import rpc.RpcStatusRuntimeException;
import tasks.TaskContinuation;
import tasks.TaskHandle;

public final class PdfPageListener implements OnPageScrollListener, TaskContinuation, Step, Condition {
    public static final PdfPageListener SCROLL_LOGGER = new PdfPageListener();
    public static final PdfPageListener MESSAGE_CHECK = new PdfPageListener();
    public static final PdfPageListener TASK_CONTINUATION = new PdfPageListener();
    public static final PdfPageListener WRITE_SUCCESS_ACTION = new PdfPageListener();
    public static final PdfPageListener DEFAULT = new PdfPageListener();

    @Override
    public void onPageScrolled(int i, float f) {
        Log.d("PDFViewer", "onPageScrolled: page " + i + " positionOffset " + f);
    }

    @Override
    public boolean test(Object obj) {
        DisplayRequest request = (DisplayRequest) obj;
        // TextUtils.isEmpty treats null and an empty string alike, so a missing identifier or
        // target name rejects the request.
        return !TextUtils.isEmpty(request.getIdentifier()) && !TextUtils.isEmpty(request.getTarget().getName());
    }

    @Override
    public Object then(TaskHandle task) {
        try {
            TaskContinuation<Void, Void> transformer = FirestoreHelpers.VOID_TRANSFORMER;
            if (task.isSuccessful()) {
                // A successful task passes its result through unchanged.
                return (Void) task.getResult();
            }
            Exception l = task.getException();
            RpcStatus status;
            // RPC status exceptions, checked or unchecked, are rebuilt from their status by
            // toException; any other exception is kept as it is.
            if (l instanceof RpcStatusException) {
                status = ((RpcStatusException) l).status;
                l = FirestoreHelpers.toException(status);
            } else if (l instanceof RpcStatusRuntimeException) {
                status = ((RpcStatusRuntimeException) l).status;
                l = FirestoreHelpers.toException(status);
            }
            // An exception that is already a FirebaseFirestoreException is thrown as it is;
            // anything else is wrapped with code UNKNOWN, keeping the original as the cause.
            if (l instanceof FirebaseFirestoreException) {
                throw l;
            }
            throw new FirebaseFirestoreException(l.getMessage(), FirebaseFirestoreException.Code.UNKNOWN, l);
        } catch (Throwable thrown) {
            // then declares no checked exceptions, so the catch rethrows through rethrowUnchecked,
            // which throws before the outer throw is reached.
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void run() {
        NumberFormatUtils.debug("Rate limiter client write success");
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged and
        // callers need not declare it.
        throw (T) thrown;
    }
}
