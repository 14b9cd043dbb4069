// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public final class VideoDestroyAction {
    public static final ListenerAction<VideoEventDelegate> INSTANCE = null;
}
