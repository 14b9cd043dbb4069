// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

public class DisplayRequest {
    public String getIdentifier() { return null; }
    public Target getTarget() { return null; }

    public static class Target {
        public String getName() { return null; }
    }
}
