// Compile-only stand-in for a Google datatransport (PriorityMapping) internal.
package priority;

public final class PriorityConverter {
    public static Object fromValue(int value) { return null; }
}
