// Compile-only stand-in for a Firebase (Lazy) internal.
package lazy;

public interface ValueSource {
    Object getValue();
}
