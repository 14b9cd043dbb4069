// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class m0_2 {
    public static final m0_2 s = null;
}
