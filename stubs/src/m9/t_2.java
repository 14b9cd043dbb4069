// Compile-only stand-in for a Firebase In-App Messaging internal.
package m9;

public class t_2 {
    public Object a;
}
