// Compile-only stand-in for a Volley (Mobile Ads) internal.
package ads.bridge;

public class ParsedResponse<T> {
    public ParsedResponse(T result, Object cacheEntry) {}
}
