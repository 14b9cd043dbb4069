// Compile-only stand-in for a Google datatransport (Event) internal.
package t3;

public class a_2<T> {
    public a_2(Object code, T payload, d_2 priority) {}
}
