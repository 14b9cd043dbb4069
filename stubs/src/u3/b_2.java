// Compile-only stand-in for a Firebase In-App Messaging internal.
package u3;

public class b_2 {
    public static final b_2 t = null;
    public static final b_2 s_3 = null;
}
