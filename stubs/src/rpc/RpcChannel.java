// Compile-only stand-in for a gRPC (ManagedChannel) internal.
package rpc;

public class RpcChannel {
    public void shutdown() {}
}
