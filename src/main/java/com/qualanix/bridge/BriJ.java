/*
 * Application object that stores itself in a static field for global context access and routes
 * usage events to Firebase and Google Analytics. Trackers are built lazily per TrackerName and
 * cached, but only when Play Services reports a usable state. A failed check clears
 * C.Prefs.analyticsAvailable, which silences all later TrackEvent calls. onCreate must run first,
 * because checkPlayServices, context() and TrackEvent all read mApp.
 */
package com.qualanix.bridge;

import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDexApplication;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

public class BriJ extends MultiDexApplication {
    private static final String PROPERTY_ID = "UA-XXXXXXXX-X";

    public static int GENERAL_TRACKER = 0;

    private static final java.lang.String TAG = "BriJ";

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    public BriJ() {
        super();
    }

    /**
     * Holds at most one tracker per name; reads and writes happen inside synchronized getTracker.
     */
    public HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
    static BriJ mApp = null;
    static private FirebaseAnalytics mFirebaseAnalytics = null;

    /**
     * Returns null when the Play Services check fails. The first request for a name also creates
     * the Firebase instance. APP_TRACKER uses PROPERTY_ID, while the other two use XML
     * configurations.
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        if (!checkPlayServices()) {
            return null;
        }
        if (!mTrackers.containsKey(trackerId)) {
            if (mFirebaseAnalytics== null)
                mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = trackerId == TrackerName.APP_TRACKER? analytics.newTracker(PROPERTY_ID) :
                    trackerId == TrackerName.GLOBAL_TRACKER? analytics.newTracker(R.xml.global_tracker) :
                            analytics.newTracker(R.xml.ecommerce_tracker);
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * SUCCESS, SERVICE_INVALID and SERVICE_VERSION_UPDATE_REQUIRED all count as usable. Any other
     * result disables analytics for the rest of the run.
     */
    public static boolean checkPlayServices() {
        int resultCode =
           GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(mApp);
        if (resultCode == ConnectionResult.SUCCESS ||
              resultCode == ConnectionResult.SERVICE_INVALID ||
              resultCode == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED )
            return true;
        C.Prefs.analyticsAvailable = false;
        Log.e(TAG, "This device is not supported.");
        return false;
    }

    /**
     * Fills the label with Bluetooth connection status and the last field with the game phase.
     */
    static synchronized public void TrackEvent( String scr, String act ) {
        if ( ! C.Prefs.analytics || ! C.Prefs.analyticsAvailable)
            return;
        TrackEvent( scr, act, BridgeU12Activity.mConnected? "Bt Connected" :"not Bt", C.Playing()? "Play phase":"Bid phase" );
    }
    static synchronized public void TrackEvent( String scrName, String act, String lbl, String pref ) {
        Tracker t;
        if (!C.Prefs.analytics || !C.Prefs.analyticsAvailable) {
            Log.i(TAG, "Tracking opt-out");
            return;
        }

        // firebase analytics
        if ( ! C.IsAmazon() ) {
            Bundle params = new Bundle();
            params.putString ( "item_id", scrName );
            if ( lbl.startsWith("Bt") )
                params.putString ( "item_name", act +"-Bt" );
            else
                params.putString("item_name", act);
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, lbl);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }

        // google analytics
        t = mApp.getTracker(TrackerName.APP_TRACKER);
        Log.d(TAG, "Tracking t=" + (t==null? "null":"nonnull"));
        if ( t == null )
            return;
        t.setScreenName(scrName);
        t.setAppVersion("6.6.4-begina");
        t.send(new HitBuilders.ScreenViewBuilder().build());
        Log.i(TAG, "TrackEvent called");
        t.send(new HitBuilders.EventBuilder()
                 .setCategory(act)
                 .setAction(ProgName()+ " " + lbl)
                 .setLabel(pref)
                 .build());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the opt-out check so context() works even with analytics disabled.
        mApp = this;
        if (!C.Prefs.analytics)
            return;

        Tracker tracker = getTracker(TrackerName.APP_TRACKER);
        if (tracker == null)
            return;
        tracker.enableAdvertisingIdCollection(true);

    }
    public static Context context() {
        return mApp.getApplicationContext();
    }

    public static String ProgName() {
        return "com.qualanix.beginacol: 6.6.4-begina";
    }
}
