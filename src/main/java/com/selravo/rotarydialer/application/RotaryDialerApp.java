/*
 * Keeps one analytics tracker per TrackerName for the whole process. The tracker is created the
 * first time that name is asked for, and every later call returns the same one.
 */
package com.selravo.rotarydialer.application;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * Application object that hands out one analytics tracker per name, made on first use.
 */
public class RotaryDialerApp extends Application {

    private static final String TRACKING_ID = "UA-00000000-0";

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /**
     * Synchronized so that two threads asking at the same moment cannot each make and store a
     * tracker for one name.
     */
    public synchronized Tracker getTracker(TrackerName trackerName) {
        if (!trackers.containsKey(trackerName)) {
            trackers.put(trackerName, GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID));
        }
        return trackers.get(trackerName);
    }
}
