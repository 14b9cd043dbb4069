// Compile-only stand-in for a RxJava internal.
package ad;

public class m_2<T> extends nc.l_2<T> {
    public m_2(Object value, Object mapper) {}
}
