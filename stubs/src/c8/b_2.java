// Compile-only stand-in for a Firebase Auth interop internal.
package c8;

public class b_2 {
    public void a(Object listener) {}
}
