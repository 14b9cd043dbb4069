// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class d0_2 {
    public nc.h_2 a() { return null; }
}
