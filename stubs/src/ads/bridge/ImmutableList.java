// Compile-only stand-in for a Guava internal.
package ads.bridge;

public abstract class ImmutableList<E> {
    public abstract UnmodifiableIterator<E> listIterator(int index);
    public abstract int copyIntoArray(Object[] dst, int offset);
}
