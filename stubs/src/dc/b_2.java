// Compile-only stand-in for a gRPC (CallCredentials) internal.
package dc;

public class b_2 {
    public interface a_2 {
        void a(q0_2 headers);
        void b(Object status);
    }
}
