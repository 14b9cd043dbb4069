// Stand-in for Cloud Firestore's QuerySnapshot: the documents a query matched, in id order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    private final List<QueryDocumentSnapshot> documents = new ArrayList<>();

    QuerySnapshot(Map<String, Map<String, Object>> docs) {
        for (Map<String, Object> fields : docs.values()) documents.add(new QueryDocumentSnapshot(fields));
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return documents.iterator();
    }

    public int size() {
        return documents.size();
    }

    /**
     * Always reports not-from-cache; Firestore's reflects where the snapshot came from.
     */
    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata();
    }
}
