// Compile-only stand-in for a Firebase Analytics measurement internal.
package analytics;

public class EngagementTracker {
    public Timer timer;
    public long lastTimestamp;
    public void record(boolean a, boolean b, long elapsed) {}

    public static class Timer {
        public void cancel() {}
    }
}
