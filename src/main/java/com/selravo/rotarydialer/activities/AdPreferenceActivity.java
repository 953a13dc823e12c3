/*
 * Gives preference screens the same interstitial handling as AdActivity: one ad shared through the
 * static UtilAds.INTERSTITIAL_AD, a UtilAds counter bumped on every manage call, and an ad shown
 * only when UtilAds allows it and it is loaded. The one difference is in setInterstitialAd. A
 * shared ad that is not yet loaded is replaced by the newly created one, which is then loaded.
 * configureInterstitialAd must run before the other ad methods, which call into the shared ad.
 * Subclasses supply the context and the screen name reported through analytics.
 */
package com.selravo.rotarydialer.activities;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.selravo.rotarydialer.application.RotaryDialerApp;
import com.selravo.rotarydialer.utils.UtilAds;

public abstract class AdPreferenceActivity extends AppCompatPreferenceActivity {

    /**
     * Replaces the shared ad when there is none or it is still unloaded, then requests a load for
     * the replacement. A loaded shared ad is kept and the new one is discarded.
     */
    private void setInterstitialAd(InterstitialAd ad) {
        if (UtilAds.INTERSTITIAL_AD == null || !UtilAds.INTERSTITIAL_AD.isLoaded()) {
            UtilAds.INTERSTITIAL_AD = ad;
            loadInterstitialAd();
        }
    }

    private InterstitialAd getInterstitialAd() {
        return UtilAds.INTERSTITIAL_AD;
    }

    /**
     * The shared ad must already be set; a null context skips the request.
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


            // All four conditions must hold to show. Once shown, the state is reset through
            // UtilAds.init with true and a fresh ad is requested.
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

            // Also runs when display is false, so an unloaded ad is always requested.
            if (interstitial != null && !interstitial.isLoaded()) {
                loadInterstitialAd();
            }
        }
    }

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
     * Returning null turns the ad methods into no-ops.
     */
    public abstract Context getContext();

    public abstract String getScreenName();
}
