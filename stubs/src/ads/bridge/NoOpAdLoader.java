// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class NoOpAdLoader extends AdLoader {
    public NoOpAdLoader(NoOpAdLoaderBuilder builder) {}
}
