// Compile-only stand-in for a RxJava internal.
package zc;

public class m_2<T> extends nc.h_2<T> {
    public m_2(Object item) {}
}
