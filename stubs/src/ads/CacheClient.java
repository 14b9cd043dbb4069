// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class CacheClient {
    public CacheClient(android.content.Context context, android.os.Looper looper, ConnectedCallback connected, FailedCallback failed) {}
    public void connect() {}
}
