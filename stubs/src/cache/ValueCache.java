// Compile-only stand-in for a Firebase internal.
package cache;

public class ValueCache {
    public Object compute() { return null; }
}
