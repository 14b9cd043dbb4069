// Compile-only stand-in for a Firebase (Provider) internal.
package p9;

public interface b_2 {
    Object get();
}
