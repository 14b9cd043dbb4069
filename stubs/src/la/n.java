// Compile-only stand-in for a Firestore (Logger) internal.
package la;

public final class n {
    public static void u(int level, String tag, String format, Object... args) {}
}
