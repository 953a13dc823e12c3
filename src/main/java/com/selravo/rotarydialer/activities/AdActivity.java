/*
 * Keeps one interstitial ad in the static UtilAds.INTERSTITIAL_AD, shared by every screen built on
 * this class, and decides on each call whether to show it. Subclasses supply the context and
 * screen name. configureInterstitialAd must run first, because the load and manage methods call
 * into the shared ad. Each manageInterstitialAd call bumps a UtilAds counter and shows a ready ad
 * only when UtilAds allows it. sendScreenView reports the screen name to the app's analytics
 * tracker.
 */
package com.selravo.rotarydialer.activities;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.rotarydialer.application.RotaryDialerApp;
import com.selravo.rotarydialer.utils.UtilAds;

public abstract class AdActivity extends AppCompatActivity {

    /**
     * An ad created by an earlier screen is kept and the new one is dropped; whichever ad is kept
     * gets a load request if it is not loaded yet.
     */
    private void setInterstitialAd(InterstitialAd ad) {
        if (UtilAds.INTERSTITIAL_AD == null) {
            UtilAds.INTERSTITIAL_AD = ad;
        }

        if (!UtilAds.INTERSTITIAL_AD.isLoaded()) {
            loadInterstitialAd();
        }
    }

    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }

    /**
     * Always requests into the shared ad, so one must already be stored; with a null context
     * nothing is requested.
     */
    protected void loadInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder().build();

            // Load ads into Interstitial Ads
            getInterstitialAd().loadAd(adRequest);
        }
    }

    /**
     * Passes false to UtilAds.init here, while resetInterstitialAd passes true.
     */
    protected void configureInterstitialAd() {
        Context context = getContext();
        if (context != null) {
            UtilAds.init(getContext(), false);
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
            setInterstitialAd(interstitialAd);
        }
    }

    protected void resetAndLoadInterstitialAd() {
        resetInterstitialAd();
        loadInterstitialAd();
    }

    protected void resetInterstitialAd() {
        UtilAds.init(getContext(), true);
    }

    protected void manageInterstitialAd() {
        manageInterstitialAd(true);
    }

    protected void manageInterstitialAd(boolean display) {
        Context context = getContext();

        if (context != null) {
            UtilAds.incCounter(context);

            InterstitialAd interstitial = getInterstitialAd();

            // Showing needs UtilAds to allow it, display to be true, a connection and a loaded ad.
            // After showing, the shared state is reset and a new ad is requested for the next
            // call.
            if (UtilAds.mustBeDisplayed(context) && display) {
                if (UtilAds.isConnected(context)) {
                    if (interstitial != null) {
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                            resetAndLoadInterstitialAd();
                        } else {
                            loadInterstitialAd();
                        }
                    }
                }
            }

            // Runs whatever the branch above did, so calls with display false still get an
            // unloaded ad requested.
            if (interstitial != null && !interstitial.isLoaded()) {
                loadInterstitialAd();
            }
        }
    }

    /**
     * The cast requires the application object to be a RotaryDialerApp, otherwise a
     * ClassCastException is thrown.
     */
    protected void sendScreenView(Activity context) {
        // Get tracker.
        Tracker t = ((RotaryDialerApp) context.getApplication()).getTracker(
                RotaryDialerApp.TrackerName.APP_TRACKER);

        // Set screen name.
        t.setScreenName(getScreenName());

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * A null result makes the load, configure and manage methods do nothing.
     */
    public abstract Context getContext();

    public abstract String getScreenName();
}
