/*
 * Runs one of seventeen small deferred actions on a single target object, chosen by the integer
 * kind fixed at construction. run() casts target to the type that kind expects, so a mismatched
 * target makes the cast throw ClassCastException. The actions include debug-signal linking,
 * guarded signal collection, media period preparation and release, ad loader, player and view
 * callbacks, and logging an analytics event when the app goes to the background. Case 0 also works
 * through the shared debug-signal manager held by AppContainer.INSTANCE.
 */
package app.tasks;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Objects;

import ads.bridge.AdLoadRelay;
import ads.bridge.AdSession;
import ads.bridge.AdWebView;
import ads.bridge.ExtractorHolder;
import ads.bridge.ExtractorPeriod;
import ads.bridge.FlagInitTask;
import ads.bridge.Flags;
import ads.bridge.LoadCondition;
import ads.bridge.LoaderReleaseListener;
import ads.bridge.MediaFormat;
import ads.bridge.MediaViewHost;
import ads.bridge.OverlayContainer;
import ads.bridge.PaidEventDelegate;
import ads.bridge.PendingRefresh;
import ads.bridge.PeriodTimeline;
import ads.bridge.PlayerImpl;
import ads.bridge.ProgressivePeriod;
import ads.bridge.RemoteAdLoader;
import ads.bridge.SampleBuffer;
import ads.bridge.SampleQueue;
import ads.bridge.ScheduledTask;
import ads.bridge.SignalCollector;
import ads.bridge.StateMachine;
import ads.bridge.StreamExtractor;
import ads.bridge.TrackGroup;
import ads.bridge.TrackGroupArray;
import ads.bridge.VariantHolder;
import ads.bridge.ViewRefresher;

import analytics.AnalyticsService;
import analytics.BackgroundTransition;
import analytics.EngagementTracker;
import analytics.KeyHolder;
import analytics.ScreenInfoUtils;
import analytics.SessionManager;
import core.AppContainer;

public final class ActionRunnable implements Runnable {
  /**
   * Selects the branch of run(): values 0 to 16 have their own cases and any other value falls to
   * the default case.
   */
  public final int kind;
  /**
   * Object the selected action works on; its required type depends on kind.
   */
  public final Object target;

  public ActionRunnable(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public void run() {
    int i = 0;
    // Stays true unless case 16 finds engagement tracking disabled; it is then passed to the
    // engagement recorder.
    boolean engagementLogged = true;
    switch (this.kind) {
      case 0:
        DebugSignalSession self = (DebugSignalSession) this.target;
        Objects.requireNonNull(self);
        DebugSignalManager dmgr = AppContainer.INSTANCE.debugSignals;
        Context ctx = self.context;
        String app = self.appId;
        String did = self.deviceId;
        String signal = self.signal;
        // The link state is read before the check, so the signal is sent only on a change from
        // unlinked to linked and not on every run while already linked.
        boolean wasLinked = dmgr.isLinked();
        // The fresh result is written under the manager's lock, which is the lock other threads
        // hold when they change linked.
        boolean dle = dmgr.checkLinked(ctx, app, did);
        synchronized (dmgr.lock) {
          dmgr.linked = dle;
        }

        if (dmgr.isLinked()) {
          // A null or empty signal is skipped, since TextUtils.isEmpty treats both as empty.
          if (!wasLinked && !TextUtils.isEmpty(signal)) {
            dmgr.sendSignal(ctx, did, signal, app);
          }
          AdLogger.info("Device is linked for debug signals.");
          dmgr.showMessage(ctx, "The device is successfully linked for troubleshooting.", false, true);
          return;
        } else {
          // When the device is not linked, the linking flow starts with the same app and device
          // ids and no signal is sent.
          dmgr.startLinking(ctx, app, did);
          return;
        }
      case 1:
        SignalCollector usm = (SignalCollector) this.target;
        // The running flag is tested and set under the lock, so a second concurrent run returns at
        // once instead of collecting alongside the first.
        synchronized (usm.lock) {
          if (usm.running) {
            return;
          }
          usm.running = true;
        }

        try {
          // Any exception is reported rather than thrown, so execution still reaches the block
          // below that clears the flag, and later runs are not shut out.
          SignalCollector.collect(usm);
        } catch (Exception e) {
          usm.errorReporter.report(2023, -1L, e);
        }

        synchronized (usm.lock) {
          usm.running = false;
        }
        return;
      case 2:
        FlagInitTask show = (FlagInitTask) this.target;
        Flags.ensureLoaded(show.context);
        return;
      case 3:
        ExtractorPeriod hls = (ExtractorPeriod) this.target;
        // Preparation happens only once. It is skipped after release, after an earlier success,
        // and while the seek map or the tracks are not ready.
        if (hls.released || hls.prepared || hls.seekMap == null || !hls.tracksBuilt) {
          return;
        }
        int size = hls.sampleQueues.size();
        // wait until every queue has a format
        for (int idx = 0; idx < size; idx++) {
          // Preparation waits until every queue has an upstream format. Nothing has been changed
          // before this point, so a later run can start over cleanly.
          if (((SampleQueue) hls.sampleQueues.valueAt(idx)).upstreamFormat() == null) {
            return;
          }
        }

        LoadCondition condition = hls.loadCondition;
        synchronized (condition) {
          // Clears the load condition's open flag under its own monitor before the track arrays
          // are rebuilt.
          condition.open = false;
        }
        // One single-format TrackGroup is built per sample queue, in queue order, so track i
        // matches queue i. For example, three queues give three groups and two three-element flag
        // arrays.
        TrackGroup[] eg = new TrackGroup[size];
        hls.trackIsAudioVideo = new boolean[size];
        hls.trackEnabled = new boolean[size];
        hls.durationUs = hls.seekMap.getDurationUs();
        int i1 = 0;
        while (i1 < size) {
          MediaFormat chunk = ((SampleQueue) hls.sampleQueues.valueAt(i1)).upstreamFormat();
          MediaFormat[] formats = {chunk};
          eg[i1] = new TrackGroup(formats);
          String ra = chunk.sampleMimeType;
          boolean ba = mime.MimeTypeUtils.isVideo(ra) || mime.MimeTypeUtils.isAudio(ra);
          hls.trackIsAudioVideo[i1] = ba;
          // haveAudioVideo becomes true if any track is audio or video; it is only ORed here and
          // never reset.
          hls.haveAudioVideo |= ba;
          ++i1;
        }

        hls.tracks = new TrackGroupArray(eg);
        // The period is marked prepared before the listeners run, so a rerun started from inside
        // them returns at the first check.
        hls.prepared = true;
        Object timeline = PeriodTimeline.DEFAULT;
        long durationUs = hls.durationUs;
        hls.seekMap.isSeekable();
        // The source listener gets a timeline with the new duration first, and then the callback
        // receives the prepared period.
        hls.sourceListener.onSourceInfoRefreshed(new PeriodTimeline(durationUs), null);
        hls.callback.onPrepared(hls);
        return;
      case 4:
        ((StateMachine) this.target).setState(3);
        return;
      case 5:
        AdLoadRelay relay = (AdLoadRelay) this.target;
        // With no listener registered, the failure is dropped without logging.
        if (relay.listener != null) {
          try {
            // A RemoteException from the listener is logged and not rethrown.
            relay.listener.onAdFailedToLoad(1);
          } catch (RemoteException e) {
            AdLogger.warnException("Could not notify onAdFailedToLoad event.", e);
          }

          return;
        }

        return;
      case 6:
        ((PendingRefresh) this.target).refresh();
        return;
      case 7:
        MediaViewHost host = (MediaViewHost) this.target;
        // The player is stopped before it is released; the second line reads the player again
        // through target, which is the same host.
        if (host.player != null) {
          ((PlayerImpl) host.player).stop();
          ((PlayerImpl) ((MediaViewHost) this.target).player).release();
        }

        return;
      case 8:
        ((ViewRefresher) this.target).refresh();
        return;
      case 9:
        OverlayContainer overlay = (OverlayContainer) this.target;
        // The spacer is created once, full width and zero height (MATCH_PARENT by 0), and is
        // reused on later runs.
        if (overlay.spacerView == null) {
          Context parentContext = overlay.parent.getContext();
          overlay.spacerView = new View(parentContext);
          FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, 0);
          overlay.spacerView.setLayoutParams(lp);
        }

        // The spacer is added only when parent is not already its parent, so repeated runs do not
        // add it twice.
        if (overlay.parent != overlay.spacerView.getParent()) {
          overlay.parent.addView(overlay.spacerView);
        }

        return;
      case 10:
        RemoteAdLoader at = (RemoteAdLoader) this.target;
        try {
          // A failed remote call is logged and otherwise ignored.
          at.load();
        } catch (RemoteException e) {
          AdLogger.remoteError("#007 Could not call remote method.", e);
        }

        return;
      case 11:
        ((ScheduledTask) this.target).execute();
        return;
      case 12:
        ((AdWebView) this.target).onPageReady();
        return;
      case 13:
        ((AdSession) this.target).config.host.listener.notifyEvent();
        return;
      case 14:
        ((PaidEventDelegate) this.target).reportEvent();
        return;
      case 15:
        // Releases the period: each sample buffer is reset, then the extractor holder drops its
        // references.
        ProgressivePeriod period = (ProgressivePeriod) (LoaderReleaseListener) this.target;
        SampleBuffer[] ttrs = period.sampleBuffers;
        int len = ttrs.length;
        for (i = 0; i < len; ++i) {
          SampleBuffer buffer = ttrs[i];
          // Every buffer is reset with true; a buffer that holds a session also drops that session
          // and its format.
          buffer.reset(true);
          if (buffer.session != null) {
            buffer.session = null;
            buffer.sessionFormat = null;
          }
        }

        ExtractorHolder holder = period.extractorHolder;
        if ((StreamExtractor) holder.extractor != null) {
          holder.extractor = null;
        }
        // Clearing the extractor and the input leaves the holder with no references once release
        // is done.
        holder.input = null;
        return;
      case 16:
      // Handles the app going to the background: timestamp becomes the logged event's time, and
      // elapsedMillis is used for engagement time.
      BackgroundTransition info = (BackgroundTransition) this.target;
      VariantHolder variant = info.holder;
      long timestamp = info.timestamp;
      long elapsed = info.elapsedMillis;
      ((SessionManager) variant.secondary).checkWorkerThread();
      ((AnalyticsService) ((SessionManager) variant.secondary).service).logger().verbose.log("Application going to the background");
      // The persisted background flag is set only when that flag's feature is enabled.
      if(((AnalyticsService) ((SessionManager) variant.secondary).service).config.isEnabled(null, KeyHolder.BACKGROUND_FLAG)) {
        ((AnalyticsService) ((SessionManager) variant.secondary).service).preferences().backgroundFlag.set(true);
        }

        // Parameters of the _ab event; the bundle stays empty when the configuration is restricted
        // or engagement tracking is disabled.
        Bundle b = new Bundle();
    // In a restricted configuration the engagement timer and engagement time are left alone, but
    // the _ab event is still logged below.
    if(!((AnalyticsService) ((SessionManager) variant.secondary).service).config.isRestricted()) {
      ((SessionManager) variant.secondary).engagement.timer.cancel();
      // _et is the time elapsed since the last recorded timestamp. For example, a last value of
      // 10000 and a current value of 25000 give _et 15000, and 25000 is stored as the new last
      // timestamp.
      if(((AnalyticsService) ((SessionManager) variant.secondary).service).config.isEnabled(null, KeyHolder.ENGAGEMENT_FLAG)) {
        EngagementTracker measure = ((SessionManager) variant.secondary).engagement;
        long previous = measure.lastTimestamp;
        measure.lastTimestamp = elapsed;
        b.putLong("_et", elapsed - previous);
        ScreenInfoUtils.addScreenInfo(((AnalyticsService) ((SessionManager) variant.secondary).service).screenTracker().currentScreen(true), b, true);
      }
      else {
        // Tells the recorder that no engagement time was added to this event.
        engagementLogged = false;
        }
      ((SessionManager) variant.secondary).engagement.record(false, engagementLogged, elapsed);
        }

        ((AnalyticsService) ((SessionManager) variant.secondary).service).events().logEvent("auto", "_ab", timestamp, b);
     return; 
      default:
        FirebaseMessaging me = (FirebaseMessaging) this.target;
        if (me.isAutoInitEnabled()) {
        }
        return;
    }
  }
}
