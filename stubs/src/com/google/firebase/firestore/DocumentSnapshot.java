// Stand-in for Cloud Firestore's DocumentSnapshot: one document's fields as read.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot {
    private final Map<String, Object> fields;

    DocumentSnapshot(Map<String, Object> fields) {
        this.fields = fields;
    }

    public boolean exists() {
        return fields != null;
    }

    public String getString(String field) {
        return fields == null ? null : (String) fields.get(field);
    }
}
