// Compile-only stand-in for a RxJava internal.
package zc;

public class u_2<T> {
    public u_2(Object source) {}
}
