// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public interface PlaybackEventsListener {
    void onEvents(EventFlags flags, android.util.SparseArray eventTimes);
}
