// Compile-only stand-in for a Guava internal.
package ads.bridge;

public final class Waiter {
    public volatile Thread a;
    public volatile Waiter b;
}
