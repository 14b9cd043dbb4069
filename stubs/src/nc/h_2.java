// Compile-only stand-in for a RxJava (Maybe) internal.
package nc;

public class h_2<T> implements k_2<T> {
    public h_2 c(Object o) { return null; }
    public h_2 d(Object o) { return null; }
    public h_2 e(Object o) { return null; }
    public h_2 j(Object o) { return null; }
    public h_2 l(Object o) { return null; }
    public static h_2 h(Object item) { return null; }
}
