// Compile-only stand-in for a Guava (Multiset) internal.
package ads;

public interface CountedCollection {
    java.util.Collection elementSet();
}
