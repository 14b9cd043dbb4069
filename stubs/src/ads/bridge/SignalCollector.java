// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class SignalCollector {
    public final Object lock = new Object();
    public boolean running;
    public ErrorReporter errorReporter;
    public static void collect(SignalCollector collector) {}

    public static class ErrorReporter {
        public void report(int code, long value, Exception e) {}
    }
}
