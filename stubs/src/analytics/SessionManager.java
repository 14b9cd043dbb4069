// Compile-only stand-in for a Firebase Analytics measurement internal.
package analytics;

public class SessionManager {
    public Object service;
    public EngagementTracker engagement;
    public void checkWorkerThread() {}
}
