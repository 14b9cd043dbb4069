// Compile-only stand-in for a Volley (Mobile Ads) internal.
package ads.bridge;

public interface CacheDirectorySupplier {
    java.io.File getCacheDirectory();
}
