// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class SampleBuffer {
    public Object session;
    public Object sessionFormat;
    public void reset(boolean resetUpstreamFormat) {}
}
