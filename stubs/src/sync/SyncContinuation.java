// Compile-only stand-in for a Firebase internal.
package sync;

public class SyncContinuation {
    public SyncContinuation(SyncCoordinator coordinator, SyncRequest request, int kind) {}
}
