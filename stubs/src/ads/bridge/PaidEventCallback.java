// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.RemoteException;

public interface PaidEventCallback {
    void onPaidEvent(PaidEventData data) throws RemoteException;
}
