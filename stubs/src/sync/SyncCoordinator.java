// Compile-only stand-in for a Firebase internal.
package sync;

public class SyncCoordinator {
    public Store store;

    public static class Store {
        public tasks.TaskChain submit(SyncRequest request) { return null; }
    }
}
