// Compile-only stand-in for a Firestore (ImmutableSortedMap) internal.
package g8;

public class c_2<K, V> implements Iterable<java.util.Map.Entry<K, V>> {
    public boolean isEmpty() { return true; }
    public int size() { return 0; }
    public java.util.Iterator<java.util.Map.Entry<K, V>> iterator() { return null; }
}
