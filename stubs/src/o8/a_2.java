// Compile-only stand-in for a Firebase internal.
package o8;

public class a_2 {
    public z7.a_2 s;
    public Object u;
}
