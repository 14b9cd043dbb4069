// Compile-only stand-in for a Firebase internal.
package providers;

public interface ValueProvider {
    Object get();
}
