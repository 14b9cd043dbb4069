// Compile-only stand-in for a Mobile Ads internal.
package messaging;

public interface MessageListener {
    void onMessage(String s);
}
