// Compile-only stand-in for a Firebase In-App Messaging (Logging) internal.
package format;

public final class NumberFormatUtils {
    public static void debug(String msg) {}
}
