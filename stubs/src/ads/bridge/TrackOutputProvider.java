// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public interface TrackOutputProvider {
    TrackOutput track(int id, int type);
}
