// Compile-only stand-in for an unknown library internal.
package ads.bridge;

public interface KeyValueListener {
    void onEntry(String key, String value);
}
