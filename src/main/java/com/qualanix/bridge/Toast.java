/*
 * Wraps one platform toast, created in makeText, and exposes only show(). The msgNo form logs
 * under the tag "Toast", which Log files under the other-logging level, so the number is recorded
 * only when that level allows info.
 */
package com.qualanix.bridge;

import android.content.Context;

/**
 * The package's toast: hands on to android.widget.Toast. The four-argument form carries the
 * caller's message number, which is logged with the text.
 */
public class Toast {
    public static final int LENGTH_SHORT = android.widget.Toast.LENGTH_SHORT;
    public static final int LENGTH_LONG = android.widget.Toast.LENGTH_LONG;

    private final android.widget.Toast toast;

    private Toast(android.widget.Toast toast) {
        this.toast = toast;
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return new Toast(android.widget.Toast.makeText(context, text, duration));
    }

    public static Toast makeText(Context context, CharSequence text, int duration, int msgNo) {
        Log.i("Toast", "message " + msgNo + ": " + text);
        return makeText(context, text, duration);
    }

    public void show() {
        toast.show();
    }
}
