/*
 * Opens PreferencesActivity as a user does, from the dialer's menu, and checks its up arrow and
 * banner, the stored value of each toggle and seek-bar dialog, the intents the info entries start,
 * and when interstitials show. The ad classes write every call to the log, so the tests count log
 * lines rather than reading ad state. Each test starts with openFromTheMenu, which also fills the
 * dialer field that the toggle test reads afterwards.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdView;
import com.selravo.rotarydialer.activities.PreferencesActivity;
import com.selravo.rotarydialer.activities.RotaryDialer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * This is the default store that the preference entries write to, so each click can be checked
     * here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private RotaryDialer dialer;

    private ActivityController<PreferencesActivity> openFromTheMenu() {
        dialer = Host.startDialer().get();
        Host.clickMenu(dialer, R.id.prefs);
        // Robolectric records the started intent without launching it, so the settings screen is
        // built by hand from that same intent.
        Intent open = shadowOf(dialer).getNextStartedActivity();
        return Robolectric.buildActivity(PreferencesActivity.class, open).setup();
    }

    @Test
    public void opensWithAnUpArrowAndABannerAndGoesUpToTheDialer() {
        PreferencesActivity settings = openFromTheMenu().get();
        assertTrue((settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The banner view measures zero by zero, so only the type of the container's first child
        // is checked.
        assertTrue(((RelativeLayout) settings.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);

        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(RotaryDialer.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void togglesAreSavedAndTheDialerFollowsThem() {
        PreferencesActivity settings = openFromTheMenu().get();
        String[] keys = {"finger_stop", "strict", "completion", "vibrate", "sound", "callicon", "quickdial"};
        // defaults[i] is the value for keys[i] when nothing is stored, and one click must flip it.
        // Passing it as getBoolean's fallback makes a click that stores nothing fail. For example,
        // finger_stop starts true and must then read false.
        boolean[] defaults = {true, true, false, false, true, true, false};
        for (int i = 0; i < keys.length; i++) {
            Host.clickPreference(settings, keys[i]);
            assertEquals(keys[i], !defaults[i], prefs.getBoolean(keys[i], defaults[i]));
        }
        // The dialer from openFromTheMenu is still alive and already reflects the flipped
        // settings, so its call button is now hidden.
        assertEquals(View.INVISIBLE, dialer.findViewById(R.id.call).getVisibility());
        Host.tap(dialer, 4);
        assertEquals("4", ((EditText) dialer.findViewById(R.id.digits)).getText().toString());
    }

    /**
     * Clicks the entry, checks that the seek bar starts at expected, moves it to value and presses
     * the positive button. Idling the main looper then runs whatever that click posted before the
     * caller asserts.
     */
    private void setSeekBar(PreferencesActivity settings, String key, int expected, int value) {
        Host.clickPreference(settings, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog's custom view must be the SeekBar itself, not a layout holding it, or the
        // cast fails.
        SeekBar bar = (SeekBar) shadowOf(dialog).getView();
        assertEquals(expected, bar.getProgress());
        bar.setProgress(value);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void volumeAndCallLogLimitDialogsSaveTheirValue() {
        PreferencesActivity settings = openFromTheMenu().get();
        setSeekBar(settings, "sound_volume", 100, 50);
        assertEquals(50, prefs.getInt("sound_volume", -1));
        assertEquals(app.getString(R.string.dialog_sound_volume_title) + " : 50 %",
                settings.findPreference("sound_volume").getTitle().toString());
        // The limit starts at 30 and is set to 30 again, so this checks that an unchanged value is
        // still stored and shown in the title.
        setSeekBar(settings, "calllogs_limit", 30, 30);
        assertEquals(30, prefs.getInt("calllogs_limit", -1));
        assertEquals(app.getString(R.string.dialog_call_logs_title) + " : 30",
                settings.findPreference("calllogs_limit").getTitle().toString());
    }

    @Test
    public void infoEntriesShowAboutAndStartTheirIntents() {
        PreferencesActivity settings = openFromTheMenu().get();
        Host.clickPreference(settings, "about");
        assertEquals(app.getString(R.string.about_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        Host.clickPreference(settings, "website");
        Host.assertStarted(Intent.ACTION_VIEW, app.getString(R.string.website_url));
        Host.clickPreference(settings, "rate");
        Host.assertStarted(Intent.ACTION_VIEW, "market://details?id=com.selravo.rotarydialer");
        Host.clickPreference(settings, "others");
        Host.assertStarted(Intent.ACTION_VIEW, "market://search?q=Example+Developer&c=apps");
        Host.clickPreference(settings, "donate");
        Host.assertStarted(Intent.ACTION_VIEW, app.getString(R.string.donate_url));
        Host.clickPreference(settings, "contact");
        // The contact entry starts a chooser; the mail intent it offers is carried in
        // EXTRA_INTENT.
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
                .getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(app.getString(R.string.email), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    private static long interstitialsShown() {
        // Counts the lines that InterstitialAd.show writes under the Ads tag.
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals("interstitial show")).count();
    }

    @Test
    public void interstitialShowsOnTheCountedVisitWhenConnected() {
        ActivityController<PreferencesActivity> settings = openFromTheMenu();
        // setup already resumed once, so this is the second resume, with nothing shown. The next
        // one, the third, shows the first interstitial, and the two resumes after it show none.
        settings.pause().resume();
        assertEquals(0, interstitialsShown());
        settings.pause().resume();
        assertEquals(1, interstitialsShown());
        settings.pause().resume().pause().resume();
        assertEquals(1, interstitialsShown());

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network makes the device look offline; the saved info is put back below.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settings.pause().resume().pause().resume();
        assertEquals(1, interstitialsShown());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // The two offline resumes show nothing, and the first resume once connected again shows
        // the second interstitial.
        settings.pause().resume();
        assertEquals(2, interstitialsShown());
    }
}
