/*
 * Settings screen built from the R.xml.prefs resource, with listeners keyed by preference key, a
 * banner ad and the shared interstitial from AdPreferenceActivity. Value changes rewrite the
 * titles of the call-log limit and volume entries so they show the current value; clicks on info
 * entries open the about dialog, a website, rating, contact or other apps. onCreate builds the
 * screen, wires listeners and configures the interstitial. Each onResume refreshes the titles,
 * resumes the banner, sends a screen view and lets the interstitial logic count the visit and
 * maybe show an ad. The home button navigates up to RotaryDialer.
 */
package com.selravo.rotarydialer.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.components.SeekBarDialogPreference;
import com.selravo.rotarydialer.utils.InfosWrapper;
import com.selravo.rotarydialer.utils.ScreenNames;
import com.selravo.rotarydialer.utils.Util;
import com.selravo.rotarydialer.utils.UtilInfos;

public class PreferencesActivity extends AdPreferenceActivity {

    /**
     * Only calllogs_limit and sound_volume change titles: a new volume of 50 gives the title
     * "<volume title> : 50 %". The vibrate, sound and quickdial branches do nothing. Returning
     * true lets every change be saved.
     */
    private Preference.OnPreferenceChangeListener prefListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public boolean onPreferenceChange(Preference preference, Object newValue) {
            String key = preference.getKey();

            if ("calllogs_limit".equals(key)) {
                updateEntry(preference, R.string.dialog_call_logs_title, String.valueOf(newValue));
            } else if ("vibrate".equals(key)) {

            } else if ("sound".equals(key)) {

            } else if ("quickdial".equals(key)) {

            } else if ("sound_volume".equals(key)) {
                updateEntry(preference, R.string.dialog_sound_volume_title, newValue + " %");
            }
            return true;
        }
    };

    /**
     * Dispatches clicks by key; the website address comes from the R.string.website_url resource.
     * Returning true marks the click as handled for every key, including unknown ones.
     */
    private Preference.OnPreferenceClickListener prefClickListener = new Preference.OnPreferenceClickListener() {
        @Override
        public boolean onPreferenceClick(Preference preference) {
            String key = preference.getKey();

            if ("about".equals(key)) {
                showAbout();
            } else if ("others".equals(key)) {
                InfosWrapper.otherApps(getApplicationContext());
            } else if ("website".equals(key)) {
                UtilInfos.launchUrl(getApplicationContext(), getString(R.string.website_url));
            } else if ("rate".equals(key)) {
                InfosWrapper.rate(getApplicationContext());
            } else if ("contact".equals(key)) {
                UtilInfos.contact(getApplicationContext());
            }
            return true;
        }
    };

    private Preference quickDialPref;
    private Preference aboutPref;
    private Preference ratePref;
    private Preference othersPref;
    private Preference contactPref;
    private Preference vibratePref;
    private Preference soundPref;
    private SeekBarDialogPreference volumePref;
    private Preference websitePref;
    /**
     * Stays null when the layout has no visible ad container, so the lifecycle methods check it
     * before use.
     */
    private AdView adView;

    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // init must come first, since findPreference in installPrefsListener only finds entries
        // after the resource is added.
        init();
        installPrefsListener();

        configureInterstitialAd();

        // Add a banner ad to the ad layout and load a request.
        RelativeLayout adLayout = (RelativeLayout) findViewById(R.id.adView);

        // The banner is added only when the container exists and is not GONE; an INVISIBLE
        // container still gets one.
        if (adLayout != null && adLayout.getVisibility() != View.GONE) {
            adView = new AdView(this);
            adView.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
            adView.setAdSize(AdSize.SMART_BANNER);
            adLayout.addView(adView);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
        }
    }

    @SuppressWarnings("deprecation")
    private void init() {
        addPreferencesFromResource(R.xml.prefs);
        // R.layout.prefs must contain the R.id.adView container that onCreate looks up.
        setContentView(R.layout.prefs);
    }

    @SuppressWarnings("deprecation")
    private void installPrefsListener() {
        // vibrate, sound, quickdial, about, website and contact are used without null checks, so
        // they must exist in R.xml.prefs; rate and others are optional.
        vibratePref = findPreference("vibrate");
        vibratePref.setOnPreferenceChangeListener(prefListener);

        soundPref = findPreference("sound");
        soundPref.setOnPreferenceChangeListener(prefListener);

        quickDialPref = findPreference("quickdial");
        quickDialPref.setOnPreferenceChangeListener(prefListener);

        aboutPref = findPreference("about");
        aboutPref.setOnPreferenceClickListener(prefClickListener);

        ratePref = findPreference("rate");

        if (ratePref != null) {
            ratePref.setOnPreferenceClickListener(prefClickListener);
        }

        othersPref = findPreference("others");

        if (othersPref != null) {
            othersPref.setOnPreferenceClickListener(prefClickListener);
        }

        websitePref = findPreference("website");
        websitePref.setOnPreferenceClickListener(prefClickListener);

        contactPref = findPreference("contact");
        contactPref.setOnPreferenceClickListener(prefClickListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Titles are rebuilt on every resume from stored values, so changes made while the screen
        // was hidden show up.
        initDisplay();

        if (adView != null) {
            adView.resume();
        }

        sendScreenView(this);
        // Every resume counts toward the interstitial, so returning to this screen can show an ad.
        manageInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adView != null) {
            adView.destroy();
        }
    }

    @SuppressWarnings("deprecation")
    private void initDisplay() {
        Preference callLogsEntry = findPreference("calllogs_limit");
        // The call-log listener is attached here rather than in installPrefsListener, so it is
        // reattached on every resume.
        callLogsEntry.setOnPreferenceChangeListener(prefListener);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Falls back to 30 when nothing is stored, giving the title "<call logs title> : 30"; the
        // volume below falls back to 100, giving "… : 100 %".
        int limit = sharedPreferences.getInt("calllogs_limit", Util.DEFAULT_CALLLOGS_LIMIT);
        updateEntry(callLogsEntry, R.string.dialog_call_logs_title, "" + limit);

        // The cast requires sound_volume to be declared as a SeekBarDialogPreference in
        // R.xml.prefs.
        volumePref = (SeekBarDialogPreference) findPreference("sound_volume");
        volumePref.setOnPreferenceChangeListener(prefListener);
        int volume = sharedPreferences.getInt("sound_volume", Util.DEFAULT_SOUND_VOLUME);
        updateEntry(volumePref, R.string.dialog_sound_volume_title, volume + " %");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent upIntent = new Intent(this, RotaryDialer.class);
                // When RotaryDialer is not in this task, a new back stack is built and this screen
                // finishes; otherwise the app navigates up to the existing RotaryDialer.
                if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
                    TaskStackBuilder.from(this).addNextIntent(upIntent).startActivities();
                    finish();
                } else {
                    NavUtils.navigateUpTo(this, upIntent);
                }
                return true;
        }
        // Other menu items go to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("deprecation")
    private void updateEntry(Preference pref, int currentId, String value) {
        // The title becomes the resource text, then " : ", then the value; a null or empty value
        // leaves the current title unchanged.
        CharSequence current = getString(currentId);

        if (value != null && !"".equals(value)) {
            pref.setTitle(current + " : " + value);
        }
    }

    private void showAbout() {
        // setCancelable(false) is set on the builder, but setCanceledOnTouchOutside(true) is set
        // on the built dialog, so a touch outside still closes it; the OK button cancels it as
        // well.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setTitle(R.string.about_title);
        alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setMessage(R.string.about_msg)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    public Context getContext() {
        // The activity is its own context, so the inherited ad methods always have a context here.
        return this;
    }

    @Override
    public String getScreenName() {
        // Name sent with each screen view from onResume.
        return ScreenNames.PREFS;
    }
}
