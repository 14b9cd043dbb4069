// Compile-only stand-in for a Guava internal.
package ads.bridge;

public abstract class ImmutableSet<E> {
    public abstract int size();
    public abstract java.util.Iterator iterator();
    public abstract int copyIntoArray(Object[] dst, int offset);
    public abstract ImmutableList<E> asList();
    public abstract UnmodifiableIterator unmodifiableIterator();
    public abstract boolean contains(Object object);
    protected abstract boolean isPartialView();
}
