// Compile-only stand-in for an unknown library internal.
package ads;

public class ClosableTarget {
    public void close() {}
}
