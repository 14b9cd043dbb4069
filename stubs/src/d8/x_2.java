// Compile-only stand-in for a Firebase In-App Messaging internal.
package d8;

public class x_2 {
    public static final x_2 t = null;
}
