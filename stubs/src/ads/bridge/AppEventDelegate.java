// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Every callback here has an empty body.
 */
public class AppEventDelegate {
    public AtomicReference<Object> paidEventListener;
    public void onAdSwipeGestureClicked() {}
    public void onVideoEvent(VideoEventSource source, String a, String b) {}
    public void onAdOpened() {}
    public void onUserEarnedReward(RewardData reward) {}
    public void onAdClicked() {}
    public void onAdImpression() {}
    public void onAdLoaded() {}
    public void onAdDismissed() {}
}
