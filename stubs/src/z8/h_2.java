// Compile-only stand-in for a Firebase In-App Messaging (protos) internal.
package z8;

public class h_2 {
    public Object E() { return null; }
    public Event D() { return null; }

    public static class Event {
        public String E() { return null; }
    }
}
