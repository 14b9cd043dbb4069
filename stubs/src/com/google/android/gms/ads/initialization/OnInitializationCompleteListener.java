// Stand-in for Google Mobile Ads' OnInitializationCompleteListener: told when the ad service has started.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
