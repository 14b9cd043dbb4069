// Stand-in for Cloud Firestore's DocumentReference: writes and deletes one document of the in-memory store.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final FirebaseFirestore firestore;
    private final String path, id;

    DocumentReference(FirebaseFirestore firestore, String path, String id) {
        this.firestore = firestore;
        this.path = path;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data) {
        // Only a Map works here; a plain object, which Firestore also accepts, throws
        // ClassCastException in this stub.
        firestore.write(path, id, new HashMap<>((Map<String, Object>) data));
        return Tasks.forResult(null);
    }

    public Task<Void> delete() {
        firestore.write(path, id, null);
        return Tasks.forResult(null);
    }
}
