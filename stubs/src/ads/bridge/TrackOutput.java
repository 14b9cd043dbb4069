// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public interface TrackOutput extends ads.TrackSink {
    void format(TrackFormat format);
}
