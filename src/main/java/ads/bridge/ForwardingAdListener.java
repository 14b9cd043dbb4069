/*
 * Fans incoming ad callbacks out to four optional delegates held in public fields, skipping any
 * that is null. Each forwarding callback reads a delegate field once, into a local or as an
 * argument, so the null check and the call see the same object even if the field is reassigned
 * meanwhile. The set of delegates and their order differ per event; onAdLoaded, for example,
 * reaches the full-screen, video, app-event and paid delegates in that order. Paid events also go
 * to the full-screen delegate's executor and to a paid-event callback reached through the
 * app-event delegate, whose failures are logged rather than thrown.
 */
package ads.bridge;

import android.os.RemoteException;

import client.AdOverlayListener;
import logging.AdLog;
import overlay.CallbackHelper;

/** Forwards ad events to the delegate listeners that are set. */
public final class ForwardingAdListener extends AbstractAdListener
    implements AdEventListener,
        AdLifecycleListener,
        AdStateListener,
        AdRewardListener,
        AdImpressionListener,
        AdPaidListener,
        AdOverlayListener,
        AdVideoListener,
        AdClickListener {
  /**
   * Receives load, open, click, impression, load-failure, app-event and reward callbacks, plus
   * paid events through its executor; while null, those events are dropped here.
   */
  public FullScreenListenerDelegate adListener;

  /**
   * Notified only of ad loads and destroy; may be null.
   */
  public VideoEventDelegate videoListener;

  /**
   * Receives video playback, reward-earned, load and paid callbacks; may be null.
   */
  public PaidEventDelegate paidEventDelegate;

  /**
   * Receives open, click, impression, load, dismiss, close, swipe, video-event and reward
   * callbacks, and holds the paid-event callback; may be null.
   */
  public AppEventDelegate appEventListener;

  public final CallbackHelper callbackHelper = new CallbackHelper(this, 5);

  /**
   * Runs the action only for a non-null delegate, so onDestroy and onAdClosed share one null
   * check; with a null delegate the action is never invoked.
   */
  public static <T> void notifyIfPresent(T delegate, ListenerAction<T> runnable) {
    if (delegate != null) {
      runnable.dispatch(delegate);
    }
  }

  @Override
  public void onAdSwipeGestureClicked() {
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onAdSwipeGestureClicked();
    }
  }

  @Override
  public void onRewardEarned(int i) {
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onRewardEarned(i);
    }
  }

  @Override
  public void onVideoStart() {
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onVideoStart();
    }
  }

  @Override
  public void onVideoPlay() {
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onVideoPlay();
    }
  }

  @Override
  public void onAppEvent(String str, String str2) {
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onAppEvent(str, str2);
    }
  }

  @Override
  public void onVideoPause() {
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onVideoPause();
    }
  }

  @Override
  public void onPaidEvent(PaidEventData data) {
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      // The full-screen delegate gets the paid event asynchronously, as a task wrapping the data
      // submitted to its executor, not as a direct call.
      TaskRunner.execute(adListener.executor, new DispatchTask(data, 12));
    }
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      // The callback is fetched from its holder on every event and may be null, in which case this
      // step is skipped.
      Object listener = appEventListener.paidEventListener.get();
      if (listener != null) {
        // A RemoteException or NullPointerException from the callback is logged and swallowed, so
        // the paid delegate below is still notified.
        try {
          ((PaidEventCallback) listener).onPaidEvent(data);
        } catch (RemoteException e) {
          AdLog.warn("#007 Could not call remote method.", e);
        } catch (NullPointerException e) {
          AdLog.info(
              "NullPointerException occurs when invoking a method from a delegating listener.", e);
        }
      }
    }
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onPaidEvent(data);
    }
  }

  @Override
  public void onVideoEvent(VideoEventSource source, String str, String str2) {
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onVideoEvent(source, str, str2);
    }
  }

  @Override
  public void onAdOpened() {
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onAdOpened();
    }
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onAdOpened();
    }
  }

  @Override
  public void onVideoEnd() {
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onVideoEnd();
    }
  }

  @Override
  public void onUserEarnedReward(RewardData reward) {
    // The app-event delegate hears about the reward before the full-screen delegate.
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onUserEarnedReward(reward);
    }
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onUserEarnedReward(reward);
    }
  }

  @Override
  public void onAdClicked() {
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onAdClicked();
    }
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onAdClicked();
    }
  }

  @Override
  public void onAdFailedToLoad() {
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onAdFailedToLoad();
    }
  }

  @Override
  public void onAdImpression() {
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onAdImpression();
    }
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onAdImpression();
    }
  }

  @Override
  public void onAdLoaded() {
    // Delegates are called in sequence, so an unchecked exception from one stops the later ones.
    FullScreenListenerDelegate adListener = this.adListener;
    if (adListener != null) {
      adListener.onAdLoaded();
    }
    VideoEventDelegate videoListener = this.videoListener;
    if (videoListener != null) {
      videoListener.onAdLoaded();
    }
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onAdLoaded();
    }
    PaidEventDelegate paidEventDelegate = this.paidEventDelegate;
    if (paidEventDelegate != null) {
      paidEventDelegate.onAdLoaded();
    }
  }

  @Override
  public void onAdDismissed() {
    AppEventDelegate appEventListener = this.appEventListener;
    if (appEventListener != null) {
      appEventListener.onAdDismissed();
    }
  }

  /**
   * Create and resume lifecycle events are no-ops here.
   */
  @Override
  public void onCreate() {}

  @Override
  public void onDestroy() {
    // Destroy reaches only the full-screen and video delegates, each through a shared action
    // instance.
    notifyIfPresent(adListener, DestroyAction.INSTANCE);
    notifyIfPresent(videoListener, VideoDestroyAction.INSTANCE);
  }

  @Override
  public void onResume() {}

  @Override
  public void onAdClosed() {
    // Close reaches only the app-event delegate.
    notifyIfPresent(appEventListener, CloseAction.INSTANCE);
  }
}
