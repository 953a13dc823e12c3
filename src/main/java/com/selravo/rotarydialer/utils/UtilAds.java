/*
 * Counts visits in a private preferences file so a screen can ask whether enough have passed to
 * show the shared interstitial, and reports whether a network is up. init seeds or resets the
 * counter, incCounter adds one, and mustBeDisplayed compares it with the threshold.
 */
package com.selravo.rotarydialer.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.InterstitialAd;

/**
 * The interstitial shared by every screen, and the visit counter that decides when it shows.
 */
public class UtilAds {

    /**
     * Visits counted before the interstitial is shown.
     */
    public static final int VISITS_BEFORE_DISPLAY = 3;

    private static final String PREF_NAME = "adsPreferences";
    private static final String KEY_COUNTER = "counter";

    public static InterstitialAd INTERSTITIAL_AD;

    public static void init(Context context, boolean reset) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        if (reset || !pref.contains(KEY_COUNTER)) {
            // commit writes synchronously, so a read made straight after sees the new value.
            pref.edit().putInt(KEY_COUNTER, 0).commit();
        }
    }

    public static void incCounter(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, 0);
        pref.edit().putInt(KEY_COUNTER, pref.getInt(KEY_COUNTER, 0) + 1).commit();
    }

    public static boolean mustBeDisplayed(Context context) {
        // Example: after init the counter is 0. Three incCounter calls make it 3, and this returns
        // true until init is called with reset to set it back to 0.
        return context.getSharedPreferences(PREF_NAME, 0).getInt(KEY_COUNTER, 0) >= VISITS_BEFORE_DISPLAY;
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }
}
