// Compile-only stand-in for a Firestore (util Function) internal.
package w8;

public interface k_2 {
    Object b(Object o);
}
