// Compile-only stand-in for a RxJava internal.
package zc;

public class h_2<T> extends nc.h_2<T> {
    public h_2(Object source, Object mapper) {}
}
