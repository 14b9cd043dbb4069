// Compile-only stand-in for a Firebase In-App Messaging internal.
package fallback;

public final class EmptyResult {
    public static final EmptyResult INSTANCE = null;
}
