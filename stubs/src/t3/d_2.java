// Compile-only stand-in for a Google datatransport (Priority) internal.
package t3;

public enum d_2 {
    DEFAULT
}
