// Compile-only stand-in for a RxJava internal.
package zc;

public class d_2<T> extends nc.h_2<T> {
    public static final d_2 r = null;
}
