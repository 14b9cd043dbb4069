// Compile-only stand-in for a Firebase In-App Messaging internal.
package messaging;

import model.DisplayMessage;
import proto.ProtoMessage;

public class EventLogger {
    public EventSink sink;
    public ProtoMessage.Builder buildEvent(DisplayMessage message, String action) { return null; }

    public interface EventSink {}
}
