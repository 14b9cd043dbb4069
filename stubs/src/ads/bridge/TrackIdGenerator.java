// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class TrackIdGenerator {
    public void generateNewId() {}
    public int getTrackId() { return 0; }
    public String getFormatId() { return null; }
}
