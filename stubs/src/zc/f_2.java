// Compile-only stand-in for a RxJava internal.
package zc;

public class f_2<T> {
    public f_2(Object source, Object mapper) {}
}
