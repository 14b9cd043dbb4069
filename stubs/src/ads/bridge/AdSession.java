// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class AdSession {
    public Config config;

    public static class Config {
        public Host host;
    }

    public static class Host {
        public Listener listener;
    }

    public static class Listener {
        public void notifyEvent() {}
    }
}
