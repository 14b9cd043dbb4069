// Compile-only stand-in for a Mobile Ads internal.
package ads.bridge;

import android.os.Parcelable;

public class PaidEventData {
    public static final Parcelable.Creator<PaidEventData> CREATOR = null;
}
