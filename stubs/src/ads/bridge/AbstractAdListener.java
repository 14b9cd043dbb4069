// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

public abstract class AbstractAdListener {
    public abstract void onAdSwipeGestureClicked();
    public abstract void onRewardEarned(int i);
    public abstract void onVideoStart();
    public abstract void onVideoPlay();
    public abstract void onVideoPause();
    public abstract void onVideoEnd();
    public abstract void onAppEvent(String name, String info);
    public abstract void onPaidEvent(PaidEventData data);
    public abstract void onVideoEvent(VideoEventSource source, String a, String b);
    public abstract void onAdOpened();
    public abstract void onUserEarnedReward(RewardData reward);
    public abstract void onAdClicked();
    public abstract void onAdFailedToLoad();
    public abstract void onAdImpression();
    public abstract void onAdLoaded();
    public abstract void onAdDismissed();
    public abstract void onCreate();
    public abstract void onDestroy();
    public abstract void onResume();
    public abstract void onAdClosed();
}
