// Compile-only stand-in for a Firestore internal.
package o8;

public class d_2 {
    public c8.b_2 t;
    public Object s;
    public void Q0() {}
}
