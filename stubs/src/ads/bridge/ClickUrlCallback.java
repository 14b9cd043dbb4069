// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.RemoteException;

public interface ClickUrlCallback {
    void onError(String message) throws RemoteException;
    void onUrlsReady(java.util.ArrayList urls) throws RemoteException;
}
