// Compile-only stand-in for Cloud Firestore's internal Util helpers, used only by library code merged into the app.
package firestoreutil;

import com.google.firebase.firestore.FirebaseFirestoreException;

import rpc.RpcStatus;
import tasks.TaskContinuation;

public final class FirestoreHelpers {
    public static final TaskContinuation<Void, Void> VOID_TRANSFORMER = null;

    public static int compareBytes(byte[] left, byte[] right) {
        for (int i = 0; i < Math.min(left.length, right.length); i++) {
            int diff = (left[i] & 0xff) - (right[i] & 0xff);
            if (diff != 0) return diff;
        }
        return left.length - right.length;
    }

    public static FirebaseFirestoreException toException(RpcStatus status) {
        return new FirebaseFirestoreException(String.valueOf(status), FirebaseFirestoreException.Code.UNKNOWN);
    }
}
