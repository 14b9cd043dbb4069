// Compile-only stand-in for an AndroidAsync internal.
package xa;

public class k_2 {
    public void d() {}
}
