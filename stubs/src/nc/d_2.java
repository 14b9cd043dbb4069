// Compile-only stand-in for a RxJava internal.
package nc;

public final class d_2 {
    public static int r;
}
