/* Stand-in for Google Analytics (an analytics service, not rebuilt): makes trackers that send nowhere. */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    /**
     * A new object on each call; the library hands back one shared instance.
     */
    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker();
    }

    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
