// Stand-in for Google Mobile Ads' AdRequest (the ad service can't be had here): a request that carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest(Builder builder) {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
