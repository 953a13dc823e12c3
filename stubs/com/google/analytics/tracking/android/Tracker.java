/*
 * Stand-in for the older Google Analytics v2 tracker (not served here): an event that is sent is
 * written to the log with its fields.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(EasyTracker.TAG, "event " + category + " / " + action + " / " + label + " / " + value);
    }
}
