// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.RemoteException;

public interface QueryInfoCallback {
    void onSuccess(String query) throws RemoteException;
}
