// Compile-only stand-in for an AndroidAsync internal.
package server;

public class ServerResponseCallback {
    public Object delegate;
}
