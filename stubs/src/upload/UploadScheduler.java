// Compile-only stand-in for a Google datatransport internal.
package upload;

import transport.BackendContext;

public class UploadScheduler {
    public EventStore eventStore;
    public WorkScheduler workScheduler;

    public static class EventStore {
        /**
         * Returns null here; datatransport's event store returns a list.
         */
        public Iterable<BackendContext> loadActiveContexts() { return null; }
    }

    public static class WorkScheduler {
        public void schedule(BackendContext context, int attempt) {}
    }
}
