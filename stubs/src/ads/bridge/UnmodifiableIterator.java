// Compile-only stand-in for a Guava internal.
package ads.bridge;

public abstract class UnmodifiableIterator<E> implements java.util.Iterator<E> {}
