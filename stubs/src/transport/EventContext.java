// Compile-only stand-in for a Google datatransport (TransportContext) internal.
package transport;

public class EventContext {
    public static Builder builder() { return null; }

    public abstract static class Builder {
        public abstract Builder setName(String name);
        public abstract Builder setPriority(Object priority);
    }
}
