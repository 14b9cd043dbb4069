// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class ScheduledWorker {
    public Task task;

    public static class Task {
        public void start() {}
    }
}
