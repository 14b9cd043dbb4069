// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class v_2 {
    public static final v_2 t = null;
}
