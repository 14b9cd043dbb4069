/*
 * Shows an interstitial ad over the stored activity as soon as the ad finishes loading;
 * AppUtils.loadAdMob creates one of these for each load request.
 */
package app.callbacks;

import android.app.Activity;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class ActivityAdCallback extends InterstitialAdLoadCallback {
    public final Activity activity;

    @Override
    public void onAdLoaded(Object o) {
        ((InterstitialAd) o).show(activity);
    }

    public ActivityAdCallback(AppUtils prefs, Activity a) {
        this.activity = a;
    }
}
