// Compile-only stand-in for a RxJava internal.
package zc;

public class v_2<T> extends nc.l_2<T> {
    public v_2(Object source) {}
}
