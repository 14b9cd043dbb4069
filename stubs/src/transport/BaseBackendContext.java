// Compile-only stand-in for a Google datatransport (AutoValue TransportContext) internal.
package transport;

public class BaseBackendContext {
    public static class BuilderImpl extends BackendContext.Builder {
        public byte[] extras;
        public BackendContext.Builder setBackendName(String name) { return this; }
        public BackendContext.Builder setPriority(Object priority) { return this; }
        public BackendContext build() { return null; }
    }
}
