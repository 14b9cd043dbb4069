// Compile-only stand-in for a Firebase Analytics measurement internal.
package flags;

public class FlagSource {
    public static FlagSource shared;
    public FlagSource current() { return null; }
    public long readLong() { return 0; }
}
