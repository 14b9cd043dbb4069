/*
 * Orders either chat messages or byte arrays, depending on kind. KEY_ORDER sorts ChatMessage
 * objects by chatId in descending order, and any other kind compares byte arrays with
 * FirestoreHelpers.compareBytes.
 */
package app.callbacks;

import firestoreutil.FirestoreHelpers;

import java.util.Comparator;

public final class KeyComparator implements Comparator {

    public final int kind;

    public static final KeyComparator KEY_ORDER = new KeyComparator(0);

    public KeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Descending order by key
                return ((ChatMessage) obj2).chatId.compareTo(((ChatMessage) obj).chatId);
            default:
                return FirestoreHelpers.compareBytes((byte[]) obj, (byte[]) obj2);
        }
    }
}
