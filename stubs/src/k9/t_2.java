// Compile-only stand-in for a Firebase In-App Messaging internal.
package k9;

public class t_2 {
    public static final t_2 s = null;
    public static final t_2 t = null;
}
