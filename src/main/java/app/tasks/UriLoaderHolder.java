/*
 * Keeps a loader, a context and a URI together as an immutable LoaderCallback; it stores the
 * references and adds no behaviour.
 */
package app.tasks;

import android.content.Context;
import android.net.Uri;

import ads.bridge.LoaderCallback;
import ads.bridge.UriLoader;

public final class UriLoaderHolder implements LoaderCallback {
  public final Context context;
  public final UriLoader loader;
  public final Uri uri;

  public UriLoaderHolder(UriLoader loader, Context context, Uri uri) {
    this.loader = loader;
    this.context = context;
    this.uri = uri;
  }
}
