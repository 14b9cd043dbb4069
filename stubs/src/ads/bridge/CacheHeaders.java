// Compile-only stand-in for a Volley (Mobile Ads) internal.
package ads.bridge;

public final class CacheHeaders {
    public static Object parseCacheInfo(RawResponse response) { return null; }
}
