/*
 * Immutable multimap whose values for each key are immutable lists.
 */
package ads.bridge;

public class ImmutableListMultimap<K, V> extends ImmutableMultimap<K, V> {
  public ImmutableListMultimap(ImmutableMap<K, ImmutableList<V>> map, int size) {
    super(map, size);
  }
}
