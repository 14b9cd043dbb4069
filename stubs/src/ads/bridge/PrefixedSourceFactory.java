// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public final class PrefixedSourceFactory {
    public static final int DEFAULT_LENGTH = 0;
}
