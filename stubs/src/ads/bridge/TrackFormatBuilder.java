// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class TrackFormatBuilder {
    public String id;
    public String sampleMimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public java.util.List initializationData;
}
