/*
 * Reads configuration values from Firebase Remote Config and parses them from JSON with Gson.
 * initialize must run before anything else because it assigns the lateinit Firebase handle that
 * getConfig and acquireRemoteConfig read. After the defaults resource is applied, it reports init
 * completion and starts the scheduled refresh. Each fetch reports its outcome through the load
 * callback. When the user has agreed, it also logs an analytics event with the fetch duration.
 */
package wang.haloo.toolkit.usecase.gp

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import androidx.annotation.Keep
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import wang.haloo.toolkit.core.remoteconfig.RemoteConfig
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.EventLogger

@Keep
class GoogleRemoteConfig(appContext: Context, resId: Int) : RemoteConfig(appContext, resId) {
    private lateinit var firebaseRemoteConfig: FirebaseRemoteConfig

    /**
     * A key with no value (an empty string) falls back to getDefaultOLConfig; otherwise the string
     * is parsed as JSON into clazz.
     */
    override fun <T> getConfig(key: String, clazz: Class<T>): T {
        val content = firebaseRemoteConfig.getString(key)
        return if (TextUtils.isEmpty(content)) {
            getDefaultOLConfig(key, clazz)
        } else {
            Gson().fromJson(content, clazz)
        }
    }

    override fun initialize(onInitSuccessCallback: (Boolean) -> Unit, onLoadCallback: (Boolean, Boolean) -> Unit) {
        // Later steps invoke this.onInitSuccessCallback and onLoadedCallback, which are the
        // base-class properties, not these parameters.
        super.initialize(onInitSuccessCallback, onLoadCallback)
        firebaseRemoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            // Three hours, so cached values are reused for at least 10800 seconds between fetches.
            minimumFetchIntervalInSeconds = TimeUnit.HOURS.toSeconds(3)
        }
        firebaseRemoteConfig.setConfigSettingsAsync(configSettings)
        // The init callback fires with true on completion even if applying the defaults failed,
        // while the scheduled fetching starts only on success.
        firebaseRemoteConfig.setDefaultsAsync(defaultResId).addOnCompleteListener {
            this.onInitSuccessCallback.invoke(true)
        }.addOnSuccessListener {
            startScheduleConfig()
        }
    }

    override fun acquireRemoteConfig() {
        val startTime = System.currentTimeMillis()
        firebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(OnCompleteListener<Boolean?> { task ->
            if (task.isSuccessful) {
                // For fetchAndActivate, the result is true when newly fetched values were
                // activated and false when the active values were already current.
                onLoadedCallback.invoke(task.isSuccessful, task.result)
            } else {
                onLoadedCallback.invoke(task.isSuccessful, false)
            }
            var preferences = AppSettings.of(appContext)
            // Analytics are sent only after consent; the load callback above runs regardless.
            if (preferences.isAgreed) {
                var length = System.currentTimeMillis() - startTime
                // Integer division truncates, so for example 2500 ms becomes 2 seconds.
                length /= 1000
                val analyticsBundle = Bundle().apply {
                    putLong("p_cf_seconds", length)
                    putString("p_cf_refer", AppSettings.of(appContext).referrerSource)
                    putString("p_cf_local_iso", AppSettings.of(appContext).localIso)
                    putString("p_cf_from_gp", EventLogger.boolToString(AppSettings.of(appContext).isGoogleChannel))
                }
                if (task.isSuccessful) {
                    EventLogger.logEvent("haloo_remote_config_y", analyticsBundle)
                } else {
                    EventLogger.logEvent("haloo_remote_config_n", analyticsBundle)
                }
            }
        })
    }
}
