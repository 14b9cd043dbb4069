// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class b0_2 {
    public b0_2(Object owner, int kind) {}
}
