// Compile-only stand-in for a gRPC OkHttp internal.
package transport;

import buffers.OutgoingBuffer;
import bytes.ByteStore;

public class CachedBufferSource implements OutgoingBuffer {
    public CachedBufferSource(ByteStore buffer, int capacity) {}
}
