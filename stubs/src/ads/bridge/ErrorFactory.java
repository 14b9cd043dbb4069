// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class ErrorFactory {
    public static Object create(int code, Object a, Object b) { return null; }
}
