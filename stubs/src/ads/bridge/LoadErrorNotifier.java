// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class LoadErrorNotifier {
    public Listener listener;

    public static class Listener {
        public void notifyError(Object error) {}
    }
}
