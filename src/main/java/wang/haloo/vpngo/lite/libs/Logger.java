package wang.haloo.vpngo.lite.libs;

import android.util.Log;

/**
 * The app's debug log, written to logcat under one tag.
 */
public final class Logger {
    private static final String TAG = "Haloo";

    private Logger() {
    }

    public static void log(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void warn(String message) {
        Log.w(TAG, message);
    }
}
