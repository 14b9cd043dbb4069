// Compile-only stand-in for a Guava (ImmutableList.Builder) internal.
package ads;

public class FixedListBuilder {
    public FixedListBuilder add(ContainerItem item) { return this; }
    public FixedList build() { return null; }
}
