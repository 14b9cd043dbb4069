// Compile-only stand-in for a RxJava internal.
package bd;

public class a_2<T> {
    public a_2(Object source, Object predicate) {}
}
