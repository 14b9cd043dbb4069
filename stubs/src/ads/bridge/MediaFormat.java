// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class MediaFormat {
    public String sampleMimeType;
}
