// Compile-only stand-in for a Mobile Ads internal.
package logging;

public final class AdLog {
    public static void warn(String msg, Throwable t) {}
    public static void info(String msg, Throwable t) {}
    public static void error(String msg, Throwable t) {}
}
