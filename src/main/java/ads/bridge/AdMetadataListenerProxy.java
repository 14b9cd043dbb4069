/*
 * Client-side binder proxy: each metadata-change notification is sent to the remote listener as
 * transaction code 1, built from obtainData().
 */
package ads.bridge;

import android.os.IBinder;

public final class AdMetadataListenerProxy extends BinderProxy implements AdMetadataListener {
  public AdMetadataListenerProxy(IBinder b) {
    super(b, "com.google.android.gms.ads.internal.client.IAdMetadataListener");
  }

  @Override
  public void onAdMetadataChanged() {
    sendTransaction(1, obtainData());
  }
}
