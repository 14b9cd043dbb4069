// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class ListenerCollection {
    public ListenerCollection(java.util.Set set) {}
}
