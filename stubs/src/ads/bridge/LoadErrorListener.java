// Compile-only stand-in for a Volley (Mobile Ads) internal.
package ads.bridge;

public interface LoadErrorListener {
    void onLoadFailed(LoadError error);
}
