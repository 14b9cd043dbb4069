// Compile-only stand-in for a Firebase In-App Messaging internal.
package d8;

public class w_2 {
    public w_2(Object owner, Object source, int kind) {}
}
