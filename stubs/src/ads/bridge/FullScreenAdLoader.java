// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class FullScreenAdLoader {
    public Delegate delegate;

    public static class Delegate {
        public LoadErrorNotifier.Listener listener;
    }
}
