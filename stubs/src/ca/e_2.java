// Compile-only stand-in for a Firebase In-App Messaging (protos) internal.
package ca;

public class e_2 {
    public static Object I() { return null; }
}
