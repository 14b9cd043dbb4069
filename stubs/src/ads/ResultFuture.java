// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class ResultFuture extends java.util.concurrent.CompletableFuture<Object> {
    public ResultFuture(CacheConnection connection) {}
}
