// Compile-only stand-in for a RxJava internal.
package zc;

public class w_2<T> extends nc.h_2<T> {
    public w_2(Object sources, Object zipper) {}
}
