// Compile-only stand-in for an ExoPlayer internal.
package ads;

public class ContainerItem {
    public ContainerItem(String mime, String semantic, long length, long padding) {}
}
