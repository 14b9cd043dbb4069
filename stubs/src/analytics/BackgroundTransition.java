// Compile-only stand-in for a Firebase Analytics measurement internal.
package analytics;

public class BackgroundTransition {
    public ads.bridge.VariantHolder holder;
    public long timestamp;
    public long elapsedMillis;
}
