// Compile-only stand-in for a gRPC (StatusException) internal.
package rpc;

public class RpcStatusException extends Exception {
    public RpcStatus status;
}
