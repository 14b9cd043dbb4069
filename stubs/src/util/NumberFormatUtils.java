// Compile-only stand-in for a Firebase In-App Messaging (Logging) internal.
package util;

public final class NumberFormatUtils {
    public static void logInfo(String msg) {}
}
