// Stand-in for Cloud Firestore's SnapshotMetadata: the in-memory store has no cache, so nothing is from one.
package com.google.firebase.firestore;

public class SnapshotMetadata {
    public boolean isFromCache() {
        return false;
    }
}
