// Compile-only stand-in for a gRPC (Status) internal.
package rpc;

public class RpcStatus {}
