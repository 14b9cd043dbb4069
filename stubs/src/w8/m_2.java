// Compile-only stand-in for a Firestore (Supplier) internal.
package w8;

public interface m_2 {
    Object get();
}
