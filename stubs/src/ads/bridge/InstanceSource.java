// Compile-only stand-in for a Mobile Ads (Dagger) internal.
package ads.bridge;

public interface InstanceSource {
    Object get();
}
