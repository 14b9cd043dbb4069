// Compile-only stand-in for a Firestore (Assert) internal.
package androidx.emoji2.text;

public final class m_2 {
    public static void d(String format, Object... args) {}
    public static void e(Throwable t, String format, Object... args) {}
}
