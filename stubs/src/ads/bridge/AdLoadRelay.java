// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.RemoteException;

public class AdLoadRelay {
    public Listener listener;

    public static class Listener {
        public void onAdFailedToLoad(int code) throws RemoteException {}
    }
}
