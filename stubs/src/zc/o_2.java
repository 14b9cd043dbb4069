// Compile-only stand-in for a RxJava internal.
package zc;

public class o_2<T> extends nc.h_2<T> {
    public o_2(Object source, Object scheduler) {}
}
