package wang.haloo.vpngo.lite.libs

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The app's analytics, handed on to Firebase Analytics.
 */
object AppAnalytics {
    /** Null until init: events logged before it are only written to logcat. */
    var analytics: FirebaseAnalytics? = null
        private set

    /** Starts analytics, collecting only while enabled. */
    fun init(context: Context, enabled: Boolean) {
        analytics = FirebaseAnalytics.getInstance(context).apply {
            setAnalyticsCollectionEnabled(enabled)
        }
    }

    fun setUserProperty(name: String, value: String) {
        analytics?.setUserProperty(name, value)
    }
}
