// Compile-only stand-in for a RxJava internal.
package zc;

public class e_2<T> extends nc.h_2<T> {
    public e_2(Object source, Object other) {}
}
