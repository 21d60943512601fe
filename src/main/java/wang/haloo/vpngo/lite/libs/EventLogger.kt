package wang.haloo.vpngo.lite.libs

import android.os.Bundle
import android.util.Log

/**
 * The app's analytics events: written to logcat and handed on to AppAnalytics once it is started.
 */
object EventLogger {
    private const val TAG = "EventLogger"

    fun logEvent(name: String, params: Bundle? = null) {
        val values = params?.keySet()?.joinToString { "$it=${params.get(it)}" } ?: ""
        Log.i(TAG, "$name {$values}")
        AppAnalytics.analytics?.logEvent(name, params)
    }

    fun boolToString(value: Boolean): String = value.toString()

    fun boolToInt(value: Boolean): Int = if (value) 1 else 0
}
