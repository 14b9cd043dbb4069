// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class Flags {
    public static void ensureLoaded(android.content.Context context) {}
}
