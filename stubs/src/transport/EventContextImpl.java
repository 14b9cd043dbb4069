// Compile-only stand-in for a Google datatransport (AutoValue TransportContext) internal.
package transport;

public class EventContextImpl {
    public static class Builder extends EventContext.Builder {
        public byte[] extras;
        public EventContext.Builder setName(String name) { return this; }
        public EventContext.Builder setPriority(Object priority) { return this; }
        public Object build() { return null; }
    }
}
