// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    public static <T> T readTypedObject(Parcel parcel, Parcelable.Creator<T> creator) { return null; }
}
