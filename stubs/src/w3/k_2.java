// Compile-only stand-in for a Google datatransport (Transport) internal.
package w3;

public class k_2 {
    public void a(t3.a_2 event) {}
}
