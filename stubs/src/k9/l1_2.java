// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class l1_2 {
    public boolean b;
    public boolean c;
}
