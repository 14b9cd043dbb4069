// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class TrackFormat {
    public String mimeType;
    public int selectionFlags;
    public String language;
    public int accessibilityChannel;
    public java.util.List initializationData;
    public TrackFormat(TrackFormatBuilder builder) {}
}
