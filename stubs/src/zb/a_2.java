// Compile-only stand-in for an unknown library internal.
package zb;

public class a_2 {
    public interface b_2 {}
}
