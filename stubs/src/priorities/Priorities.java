// Compile-only stand-in for a Google datatransport (PriorityMapping) internal.
package priorities;

public final class Priorities {
    public static Object fromInt(int value) { return null; }
}
