// Compile-only stand-in for a Mobile Ads internal.
package app.tasks;

public final class AdLogger {
    public static void info(String msg) {}
    public static void warn(String msg) {}
    public static void warnException(String msg, Throwable t) {}
    public static void errorException(String msg, Throwable t) {}
    public static void remoteError(String msg, Throwable t) {}
}
