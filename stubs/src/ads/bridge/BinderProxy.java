// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.IBinder;
import android.os.Parcel;

public class BinderProxy {
    public BinderProxy(IBinder binder, String descriptor) {}
    public Parcel obtainData() { return null; }
    public void sendTransaction(int code, Parcel data) {}
}
