// Compile-only stand-in for a Mobile Ads internal.
package ads;

public class CacheConnection {
    public final Object lock = new Object();
    public CacheClient client;
    public CacheConnection(android.content.Context context) {}
}
