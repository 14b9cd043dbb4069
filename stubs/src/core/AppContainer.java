// Compile-only stand-in for a Mobile Ads internal.
package core;

import app.tasks.DebugSignalManager;
import app.tasks.UriUtils;
import listeners.ListenerEntry;

public class AppContainer {
    public static AppContainer INSTANCE;
    public UriUtils uriUtils;
    public Environment environment;
    public ListenerRegistry listenerRegistry;
    public DebugSignalManager debugSignals;

    public static class Environment {
        public void refresh() {}
    }

    public static class ListenerRegistry {
        public void register(ListenerEntry entry) {}
    }
}
