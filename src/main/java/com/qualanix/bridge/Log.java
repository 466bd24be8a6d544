/*
 * Every level method makes the same on() check and then at most one platform call. The switch and
 * thresholds are read from C.Prefs on each call, so a settings change applies from the next line
 * logged.
 */
package com.qualanix.bridge;

/**
 * The package's log: hands a call on to android.util.Log when logging is on (C.Prefs.loggingOn)
 * and its level reaches the level set for its area, C.Prefs.logging[0..2]: tags starting "0" are
 * the bidding engine's, "1" the play engine's, the rest other. x and Fe are the app's own extra
 * levels, written at info and error level.
 */
public class Log {
    public static void d(String tag, String msg) { if (on(tag, android.util.Log.DEBUG)) android.util.Log.d(tag, msg); }
    public static void i(String tag, String msg) { if (on(tag, android.util.Log.INFO)) android.util.Log.i(tag, msg); }
    public static void w(String tag, String msg) { if (on(tag, android.util.Log.WARN)) android.util.Log.w(tag, msg); }
    public static void e(String tag, String msg) { if (on(tag, android.util.Log.ERROR)) android.util.Log.e(tag, msg); }
    public static void x(String tag, String msg) { if (on(tag, android.util.Log.INFO)) android.util.Log.i(tag, msg); }
    public static void Fe(String tag, String msg) { if (on(tag, android.util.Log.ERROR)) android.util.Log.e(tag, msg); }

    static boolean on(String tag, int level) {
        // With loggingOn true and logging[BIDLOGGING] at android.util.Log.INFO, d("0Bid", ...) is
        // dropped and i("0Bid", ...) is written. With loggingOn false, the && stops before the
        // array is read.
        return C.Prefs.loggingOn && level >= C.Prefs.logging[tag.startsWith("0") ? C.Prefs.BIDLOGGING : tag.startsWith("1") ? C.Prefs.PLAYLOGGING : C.Prefs.OTHERLOGGING];
    }
}
