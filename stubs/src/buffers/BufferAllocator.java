// Compile-only stand-in for a gRPC internal.
package buffers;

public interface BufferAllocator {
    OutgoingBuffer allocate(int capacityHint);
}
