// Compile-only stand-in for a Firebase In-App Messaging (Logging) internal.
package w2;

public final class d_2 {
    public static void p(String msg) {}
    public static void q(String msg) {}
    public static void s(int value, String name) {}
}
