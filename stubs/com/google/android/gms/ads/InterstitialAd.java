/*
 * Stand-in for Google Mobile Ads' interstitial (the ad service is not served here): it is loaded
 * after loadAd and no longer after show; each call is written to the log.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.i(AdView.TAG, "interstitial unit " + adUnitId);
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
        Log.i(AdView.TAG, "interstitial load");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        loaded = false;
        Log.i(AdView.TAG, "interstitial show");
    }
}
