// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public interface EventFlagsHandler {
    void copyTo(Object target, EventFlags flags);
}
