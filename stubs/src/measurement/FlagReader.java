// Compile-only stand-in for a Firebase Analytics measurement internal.
package measurement;

public interface FlagReader {
    Object read();
}
