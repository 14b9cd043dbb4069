// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class k0_2 {
    public static final k0_2 r = null;
}
