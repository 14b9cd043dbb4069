// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

/**
 * Constructor ignores its context; all methods are empty.
 */
public class FullScreenListenerDelegate {
    public Object executor;
    public FullScreenListenerDelegate(AdRequestContext context) {}
    public void onAppEvent(String name, String info) {}
    public void onAdOpened() {}
    public void onUserEarnedReward(RewardData reward) {}
    public void onAdClicked() {}
    public void onAdFailedToLoad() {}
    public void onAdImpression() {}
    public void onAdLoaded() {}
    public void notifyListeners() {}
}
