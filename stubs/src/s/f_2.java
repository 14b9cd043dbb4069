// Compile-only stand-in for an R8 enum helper internal.
package s;

public final class f_2 {
    public static boolean c(int a, int b) { return false; }
}
