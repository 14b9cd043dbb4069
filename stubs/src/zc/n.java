// Compile-only stand-in for a RxJava internal.
package zc;

public class n<T> extends nc.h_2<T> {
    public n(Object source, Object mapper) {}
}
