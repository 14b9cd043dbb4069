// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class ListenerCache {
    public java.util.Collection pending;
    public java.util.Map entries;
    public void notifyCleared() {}
    public void persist() {}
}
