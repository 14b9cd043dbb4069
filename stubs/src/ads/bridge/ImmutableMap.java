// Compile-only stand-in for a Guava internal.
package ads.bridge;

public abstract class ImmutableMap<K, V> {
    public abstract int size();
    public abstract V get(Object key);
}
