// Compile-only stand-in for a Firebase (Provider) internal.
package deferred;

public interface Provider {
    Object get();
}
