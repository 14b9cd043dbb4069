// Compile-only stand-in for a gRPC (Metadata) internal.
package dc;

public class q0_2 {
    public void h(f_2 key, Object value) {}

    public static class f_2<T> {}
}
