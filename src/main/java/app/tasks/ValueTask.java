/*
 * A Callable that returns one value derived from source, chosen by kind: a resolved URI, a
 * writable database, null after pending work runs, or a snapshot of records.
 */
package app.tasks;

import android.net.Uri;

import java.util.concurrent.Callable;

import ads.bridge.AdDatabaseHelper;
import ads.bridge.PendingWork;
import ads.bridge.TaskPool;
import ads.bridge.WorkException;

import core.AppContainer;
import store.RecordSnapshot;
import store.RecordSource;

public final class ValueTask implements Callable {
  public final int kind;
  public final Object source;

  public ValueTask(Object source, int kind) {
    this.kind = kind;
    this.source = source;
  }

  @Override
  public final Object call() throws WorkException {
    switch (this.kind) {
      case 0:
        Uri uri = (Uri) this.source;
        TaskPool pool = UriUtils.pool;
        UriUtils utils = AppContainer.INSTANCE.uriUtils;
        return UriUtils.resolve(uri);
      case 1:
        return ((AdDatabaseHelper) this.source).getWritableDatabase();
      // Kind 2 runs the work only for its side effect and returns null.
      case 2:
        ((PendingWork) this.source).perform();
        return null;
      default:
        RecordSource recordSource = (RecordSource) this.source;
        // Wraps the source's current records in a new snapshot.
        return new RecordSnapshot(recordSource.records);
    }
  }
}
