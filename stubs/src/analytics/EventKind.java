// Compile-only stand-in for a Firebase In-App Messaging (protos) internal.
package analytics;

public enum EventKind {
    CLICK_EVENT_TYPE
}
