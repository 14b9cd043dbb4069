// Compile-only stand-in for an AndroidAsync internal.
package ya;

public interface b_2 {
    void a(Exception e, xa.j_2 response);
}
