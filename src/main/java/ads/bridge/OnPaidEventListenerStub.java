/*
 * Server-side binder stub for the paid-event listener interface: asInterface turns a binder into a
 * callback, and dispatchTransaction decodes incoming calls and forwards them to onPaidEvent.
 */
package ads.bridge;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public abstract class OnPaidEventListenerStub extends BinderStub implements PaidEventCallback {
  public OnPaidEventListenerStub() {
    super("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
  }

  /**
   * A null binder yields null; an object in the same process that implements the interface is
   * returned as is, otherwise calls go through a new proxy.
   */
  public static PaidEventCallback asInterface(IBinder binder) {
    if (binder == null) {
      return null;
    }
    IInterface queryLocalInterface =
        binder.queryLocalInterface("com.google.android.gms.ads.internal.client.IOnPaidEventListener");
    return queryLocalInterface instanceof PaidEventCallback
        ? (PaidEventCallback) queryLocalInterface
        : new OnPaidEventListenerProxy(binder);
  }

  @Override
  public final boolean dispatchTransaction(int i, Parcel parcel, Parcel parcel2, int i2) {
    // Only transaction code 1 is handled; any other code returns false and leaves both parcels
    // untouched.
    if (i != 1) {
      return false;
    }
    PaidEventData paidEventData = ParcelHelper.readTypedObject(parcel, PaidEventData.CREATOR);
    ((OnPaidEventListenerImpl) this).onPaidEvent(paidEventData);
    parcel2.writeNoException();
    return true;
  }
}
