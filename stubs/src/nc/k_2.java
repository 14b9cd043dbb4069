// Compile-only stand-in for a RxJava (MaybeSource) internal.
package nc;

public interface k_2<T> {}
