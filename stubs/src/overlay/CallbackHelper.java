// Compile-only stand-in for a Mobile Ads internal.
package overlay;

public class CallbackHelper {
    public CallbackHelper(Object owner, int kind) {}
}
