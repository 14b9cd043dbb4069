// Compile-only stand-in for a RxJava internal.
package ad;

public class f_2<T> extends nc.l_2<T> {
    public f_2(Object source, Object mapper, boolean delayErrors, int maxConcurrency, int bufferSize) {}
}
