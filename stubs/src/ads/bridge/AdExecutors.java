// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class AdExecutors {
    public static final BackgroundExecutor BACKGROUND = null;
}
