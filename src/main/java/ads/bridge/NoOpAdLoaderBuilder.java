/*
 * Builder whose option and listener setters discard their arguments, except setAdSink, which keeps
 * the sink in a public field. createAdLoader passes the builder itself, carrying that sink, to a
 * new NoOpAdLoader.
 */
package ads.bridge;

import formats.BannerOptions;
import formats.FullScreenOptions;

/** Ad loader builder that ignores all options except the ad sink and builds a {@link NoOpAdLoader}. */
public final class NoOpAdLoaderBuilder extends AdLoaderBuilderStub {
  /**
   * Null until setAdSink is called; each later call replaces the stored sink.
   */
  public AdEventSink appEventSink;

  @Override
  public void setNativeAdOptions(NativeAdOptions options) {}

  @Override
  public void addAdViewListener(AdViewLoadListener listener, AdSize adSize) {}

  @Override
  public void onSearchAdLoad(SearchAdListener callback) {}

  @Override
  public void onRewardedLoad(RewardedAdLoadListener ad) {}

  @Override
  public void addCustomTemplateListener(String format, CustomTemplateLoadListener callback, CustomClickListener request) {}

  /**
   * Each call creates a fresh loader that shares this builder.
   */
  @Override
  public AdLoader createAdLoader() {
    return new NoOpAdLoader(this);
  }

  @Override
  public void onFullScreenShow(FullScreenOptions callback) {}

  @Override
  public void onBannerShow(BannerOptions banner) {}

  @Override
  public void setUnifiedLoadListener(UnifiedLoadListener ad) {}

  @Override
  public void setAdSink(AdEventSink sink) {
    appEventSink = sink;
  }

  @Override
  public void setInstreamAdListener(InstreamAdListener callback) {}

  @Override
  public void onUnifiedLoad(UnifiedAdListener listener) {}

  @Override
  public void setCorrelator(Correlator correlator) {}
}
