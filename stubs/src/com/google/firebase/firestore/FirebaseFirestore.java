// Stand-in for Cloud Firestore's FirebaseFirestore (firebase-firestore can't be had here): one process-wide
// in-memory store of collections of documents (field maps); snapshot listeners hear of changes on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    // collection path -> document id (in id order, as Firestore orders by default) -> fields
    final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    final List<Query.Registration> listeners = new ArrayList<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public Task<Void> enableNetwork() {
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /** Empties the store and drops every listener (tests share one process). */
    public static void clearForTests() {
        synchronized (instance) {
            instance.collections.clear();
            for (Query.Registration registration : new ArrayList<>(instance.listeners)) registration.remove();
        }
    }

    synchronized TreeMap<String, Map<String, Object>> documents(String path) {
        TreeMap<String, Map<String, Object>> docs = collections.get(path);
        if (docs == null) collections.put(path, docs = new TreeMap<>());
        return docs;
    }

    // Writes (or, with null fields, deletes) one document, then lets each listener look again.
    synchronized void write(String path, String id, Map<String, Object> fields) {
        if (fields == null) documents(path).remove(id);
        else documents(path).put(id, fields);
        for (Query.Registration registration : new ArrayList<>(listeners)) registration.refresh();
    }
}
