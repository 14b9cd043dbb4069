// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class TaskRunner {
    public static void execute(Object executor, Runnable task) {}
}
