// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public class EventFlags {
    public int size() { return 0; }
    public int get(int index) { return 0; }
}
