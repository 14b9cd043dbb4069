// Compile-only stand-in for a Firebase In-App Messaging internal.
package storage;

public class IndexedPredicate {
    public IndexedPredicate(Object owner, Object value, int kind) {}
}
