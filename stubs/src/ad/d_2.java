// Compile-only stand-in for a RxJava internal.
package ad;

public final class d_2 {
    public static final nc.l_2 r = null;
}
