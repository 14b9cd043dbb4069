// Compile-only stand-in for a RxJava internal.
package zc;

public class i_2<T> extends nc.h_2<T> {
    public i_2(Object source) {}
}
