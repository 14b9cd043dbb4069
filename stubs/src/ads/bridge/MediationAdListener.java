// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.RemoteException;

public class MediationAdListener {
    public void onFailedWithError(Object details) throws RemoteException {}
    public void onFailedWithMessage(int code, String message) throws RemoteException {}
    public void onFailedWithCode(int code) throws RemoteException {}
}
