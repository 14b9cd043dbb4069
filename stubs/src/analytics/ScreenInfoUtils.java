// Compile-only stand-in for a Firebase Analytics measurement internal.
package analytics;

public final class ScreenInfoUtils {
    public static void addScreenInfo(Object screen, android.os.Bundle bundle, boolean b) {}
}
