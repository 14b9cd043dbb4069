// Stand-in for Google Mobile Ads' InitializationStatus: the state the ad service reports once started.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
