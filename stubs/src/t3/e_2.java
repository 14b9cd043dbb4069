// Compile-only stand-in for a Google datatransport (Transformer) internal.
package t3;

public interface e_2 {
    Object b(Object value);
}
