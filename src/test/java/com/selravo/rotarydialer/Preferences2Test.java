/*
 * Builds PreferencesActivity2 directly and checks three things: its info entries start view
 * intents, a chooser and the about dialog; switching tracked toggles logs events under the
 * EasyTracker tag; and the call-log limit shows in its title while up goes to CallLogs. setUp
 * gives each test a freshly set up screen.
 */
package com.selravo.rotarydialer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;

import com.selravo.rotarydialer.activities.CallLogs;
import com.selravo.rotarydialer.activities.PreferencesActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The earlier settings screen, which the app declares but does not open. */
@RunWith(RobolectricTestRunner.class)
public class Preferences2Test {

    private final Context app = RuntimeEnvironment.getApplication();
    private PreferencesActivity2 settings;

    @Before
    public void setUp() {
        settings = Robolectric.buildActivity(PreferencesActivity2.class).setup().get();
    }

    @Test
    public void entriesOpenTheirPagesAndTheAboutDialog() {
        Host.clickPreference(settings, "donate");
        Host.assertStarted(Intent.ACTION_VIEW, app.getString(R.string.donate_url));
        Host.clickPreference(settings, "rate");
        // The rate link is built from the app_package string rather than a fixed package name.
        Host.assertStarted(Intent.ACTION_VIEW, "market://details?id=" + app.getString(R.string.app_package));
        Host.clickPreference(settings, "website");
        Host.assertStarted(Intent.ACTION_VIEW, app.getString(R.string.website_url));
        Host.clickPreference(settings, "others");
        Host.assertStarted(Intent.ACTION_VIEW, "market://search?q=Example+Developer&c=apps");
        Host.clickPreference(settings, "contact");
        // Only the chooser's action is checked here; the mail intent inside it is not inspected.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        Host.clickPreference(settings, "about");
        assertEquals(app.getString(R.string.about_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void switchingATrackedToggleSendsAnEvent() {
        Host.clickPreference(settings, "vibrate");
        Host.clickPreference(settings, "sound");
        Host.clickPreference(settings, "quickdial");
        Host.clickPreference(settings, "strict");
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("EasyTracker")) {
            // EasyTracker also logs start and stop lines for activities, so only lines beginning
            // with event are kept.
            if (log.msg.startsWith("event")) {
                events.append(log.msg).append(';');
            }
        }
        // Strict is clicked but sends nothing, so only three events appear. The last field follows
        // the new state: vibrate and quickdial go from their false defaults (as PreferencesTest
        // lists them) to on (1), and sound goes from its true default to off (0).
        assertEquals("event ui_action / prefs_click / vibrate / 1;event ui_action / prefs_click / sound / 0;"
                + "event ui_action / prefs_click / quickdial / 1;", events.toString());
    }

    @Test
    public void showsTheCallLogLimitAndGoesUpToCallLogs() {
        // 30 is the value shown when nothing has been stored.
        assertEquals(app.getString(R.string.dialog_call_logs_title) + " : 30",
                settings.findPreference("calllogs_limit").getTitle().toString());
        // This screen is a framework PreferenceActivity, so the flag is read from the framework
        // action bar.
        assertTrue((settings.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertEquals(CallLogs.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
