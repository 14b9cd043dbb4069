// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class DestroyAction {
    public static final ListenerAction<FullScreenListenerDelegate> INSTANCE = null;
}
