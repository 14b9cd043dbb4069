// Compile-only stand-in for an ExoPlayer internal.
package ads.bridge;

public final class Checks {
    public static void checkArgument(boolean expression, Object message) {}
}
