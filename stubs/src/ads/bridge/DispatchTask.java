// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class DispatchTask implements Runnable {
    public DispatchTask(PaidEventData data, int kind) {}
    public void run() {}
}
