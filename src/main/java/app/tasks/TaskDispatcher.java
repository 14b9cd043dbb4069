/*
 * Runs one of nine deferred actions on target, chosen by kind. Several cases make one call on the
 * target. Case 1 instead loops without end, taking CSI events from a blocking queue and reporting
 * each one until the thread is interrupted.
 */
package app.tasks;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import ads.bridge.CsiEvent;
import ads.bridge.CsiReporter;
import ads.bridge.DeferredTask;
import ads.bridge.ErrorFactory;
import ads.bridge.FullScreenAdLoader;
import ads.bridge.FullScreenListenerDelegate;
import ads.bridge.ListenerCache;
import ads.bridge.LoadErrorNotifier;
import ads.bridge.ScheduledWorker;

import core.AppContainer;
import listeners.ListenerEntry;
import reports.ReportTicket;

public final class TaskDispatcher implements Runnable {
  public final int kind;
  public final Object target;

  public TaskDispatcher(Object target, int kind) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final void run() {
    switch (this.kind) {
      case 0:
        DebugSignalSession session = (DebugSignalSession) this.target;
        // State 4 is set before update() runs, so update() sees the new state.
        session.state = 4;
        session.update();
        return;
      case 1:
        CsiReporter reporter = (CsiReporter) this.target;
        // The loop ends only when take() is interrupted, so it holds the calling thread for as
        // long as it runs.
        while (true) {
          CsiEvent take;
          ReportTicket ticket;
          try {
            take = reporter.queue.take();
            ticket = take.toTicket();
          } catch (InterruptedException e) {
            AdLogger.warnException("CsiReporter:reporter interrupted", e);
            return;
          }
          // An event whose ticket value is null or empty is taken off the queue and dropped.
          if (!TextUtils.isEmpty((String) ticket.value)) {
            LinkedHashMap<String, String> base = reporter.baseParams;
            Map<String, String> params;
            // The environment is refreshed and the params read under the event's lock; merging
            // with the base parameters and reporting happen outside it.
            synchronized (take.lock) {
              AppContainer.INSTANCE.environment.refresh();
              params = take.params;
            }
            reporter.report(reporter.merge(base, params), ticket);
          }
        }
      case 2:
        AppContainer.INSTANCE.listenerRegistry.register((ListenerEntry) this.target);
        return;
      case 3:
        ((DeferredTask) this.target).execute();
        return;
      case 4:
        ListenerCache cache = (ListenerCache) this.target;
        // Clearing, notifying and persisting happen under one lock on the cache, so other code
        // that synchronizes on the cache never sees it half cleared.
        synchronized (cache) {
          cache.pending.clear();
          cache.entries.clear();
          cache.notifyCleared();
          cache.persist();
        }
        return;
      // Cases 5 and 7 each send the error built by ErrorFactory.create with code 6, to different
      // listeners.
      case 5:
        ((FullScreenAdLoader) this.target).delegate.listener.notifyError(ErrorFactory.create(6, null, null));
        return;
      case 6:
        ((FullScreenListenerDelegate) this.target).notifyListeners();
        return;
      case 7:
        ((LoadErrorNotifier) this.target).listener.notifyError(ErrorFactory.create(6, null, null));
        return;
      // Any other kind starts the worker's task.
      default:
        ((ScheduledWorker) this.target).task.start();
        return;
    }
  }
}
