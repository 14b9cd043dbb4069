// Compile-only stand-in for a RxJava internal.
package bd;

public class b_2<T> {
    public b_2(Object source, Object consumer) {}
}
