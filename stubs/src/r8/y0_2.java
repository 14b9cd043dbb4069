// Compile-only stand-in for a Firestore internal.
package r8;

public class y0_2 {
    public Object h(byte[] data, int a, int b) { return null; }
}
