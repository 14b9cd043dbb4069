// Compile-only stand-in for an AndroidAsync internal.
package ya;

public interface g {
    void b();
}
