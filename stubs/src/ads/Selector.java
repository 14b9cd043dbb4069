// Compile-only stand-in for an unknown library internal.
package ads;

public class Selector {
    public Selector(int kind) {}
}
