// Compile-only stand-in for a Firebase In-App Messaging (protos) internal.
package ca;

public class b_2 {
    public static Object F() { return null; }
}
