// Compile-only stand-in for a Guava (ImmutableList) internal.
package ads;

public class FixedList {
    public static FixedListBuilder builder() { return null; }
}
