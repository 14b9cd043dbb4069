// Compile-only stand-in for a RxJava internal.
package ad;

public class k_2<T> {
    public k_2(Object source, Object mapper) {}
}
