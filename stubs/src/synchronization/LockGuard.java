// Compile-only stand-in for a Google datatransport (SynchronizationGuard) internal.
package synchronization;

public class LockGuard {
    public interface GuardedBlock {
        Object execute();
    }
}
