// Compile-only stand-in for a Firebase In-App Messaging internal.
package aa;

public class c_2 {
    public static final c_2 r = null;
}
