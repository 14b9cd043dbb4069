// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class SampleQueue {
    public MediaFormat upstreamFormat() { return null; }
}
