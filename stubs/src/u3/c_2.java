// Compile-only stand-in for a Firebase In-App Messaging internal.
package u3;

public class c_2 {
    public c_2(Object owner, int kind) {}
}
