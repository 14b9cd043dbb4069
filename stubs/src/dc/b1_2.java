// Compile-only stand-in for a gRPC (Status) internal.
package dc;

public class b1_2 {
    public static final b1_2 j = null;
    public Object g(Throwable cause) { return null; }
}
