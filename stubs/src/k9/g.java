// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class g {
    public g(h_2 repository) {}
}
