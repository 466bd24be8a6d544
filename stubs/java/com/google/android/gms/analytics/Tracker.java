/* Stand-in for a Google Analytics tracker (an analytics service, not rebuilt): logs each hit and sends nothing. */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    public void enableAdvertisingIdCollection(boolean enable) {
    }

    /**
     * Ignored here; the library's tracker keeps it for later hits.
     */
    public void setScreenName(String name) {
    }

    public void setAppVersion(String version) {
    }

    public void send(Map<String, String> hit) {
        Log.i("Tracker", "hit " + hit);
    }
}
