// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class ProgressivePeriod {
    public SampleBuffer[] sampleBuffers;
    public ExtractorHolder extractorHolder;
}
