// Compile-only stand-in for a RxJava internal.
package zc;

public class c_2<T> extends nc.h_2<T> {
    public c_2(Object source) {}

    public interface a_2 {
        void b(Throwable t);
        void a();
    }
}
