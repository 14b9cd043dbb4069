// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class ResultFuture {
    public boolean set(Object value) { return false; }
}
