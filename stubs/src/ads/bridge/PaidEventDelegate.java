// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public class PaidEventDelegate {
    public void onRewardEarned(int i) {}
    public void onVideoStart() {}
    public void onVideoPlay() {}
    public void onVideoPause() {}
    public void onVideoEnd() {}
    public void onPaidEvent(PaidEventData data) {}
    public void onAdLoaded() {}
    public void reportEvent() {}
}
