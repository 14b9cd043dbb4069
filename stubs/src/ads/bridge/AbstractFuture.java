// Compile-only stand-in for a Guava internal.
package ads.bridge;

public abstract class AbstractFuture<V> {
    public volatile Waiter t;
    public volatile Listener s;
    public volatile Object r;
}
