// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class FailedCallback {
    public FailedCallback(CacheConnection connection, ResultFuture future) {}
}
