// Compile-only stand-in for a Firebase (InternalAuthProvider) internal.
package z7;

public class a_2 {
    public void b(Object listener) {}
}
