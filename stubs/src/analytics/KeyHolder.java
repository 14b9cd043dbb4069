// Compile-only stand-in for a Firebase Analytics measurement internal.
package analytics;

public final class KeyHolder {
    public static final Object BACKGROUND_FLAG = null;
    public static final Object ENGAGEMENT_FLAG = null;
}
