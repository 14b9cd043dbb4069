// Compile-only stand-in for a RxJava internal.
package bd;

public class d_2<T> {
    public d_2(Object source, Object supplier) {}
}
