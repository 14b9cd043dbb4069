// Compile-only stand-in for a Guava internal.
package ads.bridge;

public class ImmutableMultimap<K, V> {
    public ImmutableMultimap(ImmutableMap<K, ImmutableList<V>> map, int size) {}
}
