// Compile-only stand-in for a Mobile Ads internal.
package container;

public class AppContainer {
    public static AppContainer instance;
    public ThreadManager threadManager;

    public static class ThreadManager {
        public android.os.Looper looper() { return null; }
    }
}
