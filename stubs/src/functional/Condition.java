// Compile-only stand-in for a RxJava (Predicate) internal.
package functional;

public interface Condition {
    boolean test(Object o);
}
