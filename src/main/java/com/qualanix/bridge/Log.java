package com.qualanix.bridge;

/**
 * The package's log: hands each call on to android.util.Log. x and Fe are the app's own
 * extra levels, written at info and error level.
 */
public class Log {
    public static void d(String tag, String msg) { android.util.Log.d(tag, msg); }
    public static void i(String tag, String msg) { android.util.Log.i(tag, msg); }
    public static void w(String tag, String msg) { android.util.Log.w(tag, msg); }
    public static void e(String tag, String msg) { android.util.Log.e(tag, msg); }
    public static void x(String tag, String msg) { android.util.Log.i(tag, msg); }
    public static void Fe(String tag, String msg) { android.util.Log.e(tag, msg); }
}
