/*
 * Lazily builds a single analytics Tracker from an XML config and hands the same instance to every
 * caller in the app process.
 */
package com.ixnonor.crafts;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import makeup.app.artist.tips.tutorial.R;

public class AnalyticsApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getTracker() {
        // Because the method is synchronized, concurrent first calls still create only one
        // tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker1);
        }
        return tracker;
    }
}
