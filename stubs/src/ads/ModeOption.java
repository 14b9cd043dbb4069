// Compile-only stand-in for an unknown library internal.
package ads;

public class ModeOption {
    public ModeOption(int kind) {}
}
