// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.IBinder;

public class OnPaidEventListenerProxy implements PaidEventCallback {
    public OnPaidEventListenerProxy(IBinder binder) {}
    public void onPaidEvent(PaidEventData data) {}
}
