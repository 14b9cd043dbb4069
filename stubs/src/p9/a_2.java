// Compile-only stand-in for a Firebase (Deferred) internal.
package p9;

public class a_2 {
    public interface a_3 {
        void g(p9.b_2 provider);
    }
}
