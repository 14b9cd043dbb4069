// Compile-only stand-in for a RxJava internal.
package ad;

public class c_2<T> {
    public c_2(Object source, Object predicate) {}
}
