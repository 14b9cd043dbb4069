// Compile-only stand-in for a RxJava (Functions) internal.
package uc;

public final class a_2 {
    public static class a_3<T> {
        public a_3(Object f) {}
    }

    public static class e_2<T> {
        public e_2(Object value) {}
    }

    public static class g<T> {
        public g(Object value) {}
    }
}
