/*
 * Shows the app's settings screen from an XML preference resource, under an action bar with an Up
 * button, and reports toggles of three boolean settings as analytics events. onCreate loads the
 * resource and then looks preferences up by key. It attaches one shared change listener to the
 * toggles and one shared click listener to the link-style entries. On each resume, the change
 * listener is also attached to the call-log limit entry, and the stored limit is shown in that
 * entry's title. Both listeners branch on preference keys, so the keys in the XML must match the
 * strings used here.
 */
package com.selravo.rotarydialer.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;

import com.actionbarsherlock.app.SherlockPreferenceActivity;
import com.actionbarsherlock.view.MenuItem;
import com.google.analytics.tracking.android.EasyTracker;
import com.selravo.rotarydialer.R;
import com.selravo.rotarydialer.utils.Util;
import com.selravo.rotarydialer.utils.UtilInfos;
import com.selravo.rotarydialer.utils.UtilTracking;

/**
 * Preferences Activity based on ActionBarSherlock.
 * 
 * Google Analytics metrics sent from this screen:
 * <ul>
 * <li>
 * If you activate/deactivate vibrate, sound or quick dial option : <br/>
 * <ul>
 * <li>Event.Category = "ui_action"</li>
 * <li>Event.Action = "prefs_click"</li>
 * <li>Event.Label = "vibrate" or "sound" or "quickdial"</li>
 * <li>Event's value will change to 1 or 0 according to the case</li>
 * </ul>
 * </li>
 * </ul>
 */
public class PreferencesActivity2 extends SherlockPreferenceActivity {

    private Preference vibratePref, soundPref, quickDialPref;
    private Preference aboutPref, ratePref, donatePref, othersPref, websitePref, contactPref;

    /**
     * Shared by the three toggles and the call-log limit entry. The limit's new value is appended
     * to its title. For the toggles, the new value is cast to Boolean and sent as 1 or 0, so those
     * keys must belong to two-state preferences.
     */
    private Preference.OnPreferenceChangeListener prefListener = new Preference.OnPreferenceChangeListener() {

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
	    String key = preference.getKey();
	    if ("calllogs_limit".equals(key)) {
		updateEntry(preference, R.string.dialog_call_logs_title, String.valueOf(newValue));
	    } else if (UtilTracking.VIBRATE.equals(key) || UtilTracking.SOUND.equals(key)
		    || UtilTracking.QUICK_DIAL.equals(key)) {
		EasyTracker.getTracker().sendEvent(UtilTracking.UI_ACTION, UtilTracking.PREFS_CLICK, key,
			(Boolean) newValue ? 1L : 0L);
	    }
	    // Returning true lets the framework store the new value for every key, including ones with
	    // no branch here.
	    return true;
	}
    };

    private Preference.OnPreferenceClickListener prefClickListener = new Preference.OnPreferenceClickListener() {

	@Override
	public boolean onPreferenceClick(Preference preference) {
	    String key = preference.getKey();
	    // Stays true, so every click counts as handled, even for a key that matches no branch.
	    boolean result = true;

	    if ("about".equals(key)) {
		showAbout();
	    } else if ("others".equals(key)) {
		UtilInfos.searchMarketLink(getApplicationContext());
	    } else if ("donate".equals(key)) {
		UtilInfos.launchUrl(getApplicationContext(), getString(R.string.donate_url));
	    } else if ("website".equals(key)) {
		UtilInfos.launchUrl(getApplicationContext(), getString(R.string.website_url));
	    } else if ("rate".equals(key)) {
		UtilInfos.launchMarketLink(getApplicationContext(), getString(R.string.app_package));
	    } else if ("contact".equals(key)) {
		UtilInfos.contact(getApplicationContext());
	    }
	    return result;
	}
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	// The theme is set before super.onCreate so that it is in place when the views are built.
	setTheme(R.style.Theme_Sherlock);

	super.onCreate(savedInstanceState);
	getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	getSupportActionBar().setHomeButtonEnabled(true);
	// init must run before installPrefsListener, because findPreference only finds entries once
	// the resource has been added.
	init();
	installPrefsListener();
    }

    // Google Analytics code
    @Override
    protected void onStart() {
	super.onStart();
	EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
	super.onStop();
	EasyTracker.getInstance().activityStop(this);
    }

    @SuppressWarnings("deprecation")
    private void init() {
	addPreferencesFromResource(R.xml.prefs);
	setContentView(R.layout.prefs);
    }

    private void installPrefsListener() {
	// The vibrate, sound, quickdial, about, donate, website and contact entries are used without a
	// null check, so the resource must define them. Only rate and others are checked.
	vibratePref = findPreference("vibrate");
	vibratePref.setOnPreferenceChangeListener(prefListener);
	soundPref = findPreference("sound");
	soundPref.setOnPreferenceChangeListener(prefListener);
	quickDialPref = findPreference("quickdial");
	quickDialPref.setOnPreferenceChangeListener(prefListener);
	aboutPref = findPreference("about");
	aboutPref.setOnPreferenceClickListener(prefClickListener);
	ratePref = findPreference("rate");
	// Preference may be absent
	if (ratePref != null) {
	    ratePref.setOnPreferenceClickListener(prefClickListener);
	}
	donatePref = findPreference("donate");
	donatePref.setOnPreferenceClickListener(prefClickListener);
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
	// Runs on every resume, so the call-log title matches the stored value after returning to this
	// screen.
	initDisplay();
	EasyTracker.getInstance().setContext(this);
    }

    private void initDisplay() {
	Preference callLogsEntry = findPreference("calllogs_limit");
	callLogsEntry.setOnPreferenceChangeListener(prefListener);
	// Read as an int, falling back to Util.DEFAULT_CALLLOGS_LIMIT when nothing is stored yet.
	int limit = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("calllogs_limit", Util.DEFAULT_CALLLOGS_LIMIT);
	updateEntry(callLogsEntry, R.string.dialog_call_logs_title, String.valueOf(limit));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	boolean result = false;
	switch (item.getItemId()) {
	// Up button of the ActionBar, back to the Call Logs
	case android.R.id.home:
	    // Up always targets CallLogs explicitly, not a parent declared elsewhere.
	    Intent upIntent = new Intent(this, CallLogs.class);
	    if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
		// This activity is NOT part of this app's task, so create a new
		// task
		// when navigating up, with a synthesized back stack.
		TaskStackBuilder.from(this)
		// Add all of this activity's parents to the back stack
			.addNextIntent(upIntent)
			// Navigate up to the closest parent
			.startActivities();
		// Closes this screen so it is not left behind the newly built task.
		finish();
	    } else {
		// This activity is part of this app's task, so simply
		// navigate up to the logical parent activity.
		NavUtils.navigateUpTo(this, upIntent);
	    }
	    result = true;
	    break;
	default:
	    // Any other item goes to the superclass, whose return value is passed back.
	    result = super.onOptionsItemSelected(item);
	}
	return result;
    }

    private void updateEntry(Preference pref, int currentId, String value) {
	// The base title is always read from the string resource, so repeated updates never stack
	// suffixes. For example, a value of "50" gives the base title followed by " : 50".
	CharSequence current = this.getString(currentId);

	// A null or empty value leaves the current title as it is.
	if (value != null && !"".equals(value)) {
	    pref.setTitle(current + " : " + value);
	}
    }

    private void showAbout() {
	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PreferencesActivity2.this);
	alertDialogBuilder.setTitle(R.string.about_title);
	// Tapping OK closes the dialog through dialog.cancel().
	alertDialogBuilder.setIcon(android.R.drawable.ic_dialog_info).setMessage(R.string.about_msg).setCancelable(false)
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		    public void onClick(DialogInterface dialog, int id) {
			dialog.cancel();
		    }
		});
	AlertDialog alertDialog = alertDialogBuilder.create();
	// Applied to the built dialog, after the builder's cancelable setting.
	alertDialog.setCanceledOnTouchOutside(true);
	alertDialog.show();
    }
}
