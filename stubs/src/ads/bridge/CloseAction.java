// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class CloseAction {
    public static final ListenerAction<AppEventDelegate> INSTANCE = null;
}
