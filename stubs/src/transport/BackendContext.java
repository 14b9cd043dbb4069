// Compile-only stand-in for a Google datatransport (TransportContext) internal.
package transport;

public class BackendContext {
    public static Builder builder() { return null; }

    public abstract static class Builder {
        public abstract Builder setBackendName(String name);
        public abstract Builder setPriority(Object priority);
    }
}
