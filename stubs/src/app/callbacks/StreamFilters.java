// Compile-only stand-in for a Firebase In-App Messaging internal.
package app.callbacks;

public final class StreamFilters {
    public static final StreamFilters STREAM_FILTER = null;
}
