// Compile-only stand-in for a RxJava (Predicate) internal.
package sc;

public interface d_2 {
    boolean e(Object o);
}
