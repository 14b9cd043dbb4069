// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class TrackGroupArray {
    public TrackGroupArray(TrackGroup[] groups) {}
}
