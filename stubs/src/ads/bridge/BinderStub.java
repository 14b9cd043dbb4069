// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.Parcel;

public abstract class BinderStub {
    public BinderStub(String descriptor) {}
    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) { return false; }
}
