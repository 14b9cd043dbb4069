// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class ConnectedCallback {
    public ConnectedCallback(CacheConnection connection, CacheRequest request, ResultFuture future) {}
}
