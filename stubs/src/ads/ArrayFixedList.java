// Compile-only stand-in for a Guava (RegularImmutableList) internal.
package ads;

public class ArrayFixedList extends FixedList {
    public static final FixedList EMPTY = null;
}
