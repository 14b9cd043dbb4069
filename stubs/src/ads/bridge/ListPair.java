// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public class ListPair {
    public ListPair(java.util.List first, java.util.List second) {}
}
