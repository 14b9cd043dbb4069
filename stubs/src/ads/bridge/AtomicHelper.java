// Compile-only stand-in for a Guava internal.
package ads.bridge;

public abstract class AtomicHelper {
    public abstract void putNext(Waiter waiter, Waiter next);
    public abstract void putThread(Waiter waiter, Thread newValue);
    public abstract boolean casListeners(AbstractFuture<?> future, Listener expected, Listener next);
    public abstract boolean casValue(AbstractFuture<?> future, Object expected, Object next);
    public abstract boolean casWaiters(AbstractFuture<?> future, Waiter expected, Waiter next);
}
