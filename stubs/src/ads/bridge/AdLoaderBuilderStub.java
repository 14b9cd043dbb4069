// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import formats.BannerOptions;
import formats.FullScreenOptions;

public abstract class AdLoaderBuilderStub {
    public abstract void setNativeAdOptions(NativeAdOptions options);
    public abstract void addAdViewListener(AdViewLoadListener listener, AdSize adSize);
    public abstract void onSearchAdLoad(SearchAdListener callback);
    public abstract void onRewardedLoad(RewardedAdLoadListener ad);
    public abstract void addCustomTemplateListener(String format, CustomTemplateLoadListener callback, CustomClickListener request);
    public abstract AdLoader createAdLoader();
    public abstract void onFullScreenShow(FullScreenOptions callback);
    public abstract void onBannerShow(BannerOptions banner);
    public abstract void setUnifiedLoadListener(UnifiedLoadListener ad);
    public abstract void setAdSink(AdEventSink sink);
    public abstract void setInstreamAdListener(InstreamAdListener callback);
    public abstract void onUnifiedLoad(UnifiedAdListener listener);
    public abstract void setCorrelator(Correlator correlator);
}
