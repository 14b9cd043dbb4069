// Compile-only stand-in for an unknown library internal.
package ads;

public class VariantOption {
    public VariantOption(int kind) {}
}
