// Stand-in for Cloud Firestore's FirebaseFirestoreException and its error codes.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public enum Code { UNKNOWN, UNAVAILABLE }

    /**
     * Ignores code; Firestore stores it for getCode().
     */
    public FirebaseFirestoreException(String detailMessage, Code code) {
        super(detailMessage);
    }

    public FirebaseFirestoreException(String detailMessage, Code code, Throwable cause) {
        super(detailMessage, cause);
    }
}
