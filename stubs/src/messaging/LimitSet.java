// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

public class LimitSet {
    public static LimitSet defaultInstance() { return null; }
}
