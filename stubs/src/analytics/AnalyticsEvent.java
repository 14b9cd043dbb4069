// Compile-only stand-in for a Firebase In-App Messaging (protos) internal.
package analytics;

public class AnalyticsEvent {
    public static void setEventType(AnalyticsEvent event, EventKind kind) {}
    public byte[] toBytes() { return null; }
}
