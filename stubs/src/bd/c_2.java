// Compile-only stand-in for a RxJava internal.
package bd;

public class c_2<T> {
    public c_2(Object value) {}
}
