/*
 * Stand-in for Google Analytics v4 (play-services-analytics): the service is gone and the only
 * served artifact (8.4.0) cannot live beside current Play services. Trackers record their hits
 * locally and send nothing.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker configured by the given xml resource (its tracking id and options). */
    public Tracker newTracker(int configResId) {
        // The config resource is never read here, unlike Analytics v4, which takes the tracking id
        // and options from it.
        return new Tracker(configResId);
    }
}
