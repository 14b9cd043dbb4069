// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class e_2 {
    public e_2(h_2 repository) {}
}
