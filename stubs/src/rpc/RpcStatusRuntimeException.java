// Compile-only stand-in for a gRPC (StatusRuntimeException) internal.
package rpc;

public class RpcStatusRuntimeException extends RuntimeException {
    public RpcStatus status;
}
