/*
 * Stand-in for the older Google Analytics v2 EasyTracker (not served here): it keeps one tracker,
 * whose events are written to the log, and logs the activities that start and stop.
 */
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class EasyTracker {

    static final String TAG = "EasyTracker";

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    public void activityStart(Activity activity) {
        Log.i(TAG, "start " + activity.getClass().getSimpleName());
    }

    public void activityStop(Activity activity) {
        Log.i(TAG, "stop " + activity.getClass().getSimpleName());
    }

    public void setContext(Context context) {
    }
}
