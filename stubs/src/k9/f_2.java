// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class f_2 {
    public f_2(Object owner, int kind) {}
}
