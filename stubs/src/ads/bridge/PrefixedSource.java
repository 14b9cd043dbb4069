// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public class PrefixedSource implements ReadableSource {
    public PrefixedSource(BytesSource prefix, int length, ReadableSource rest) {}
}
