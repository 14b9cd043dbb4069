// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class ExtractorHolder {
    public StreamExtractor extractor;
    public Object input;
}
