/*
 * Serves configuration values parsed with Gson from XML defaults loaded at construction, while
 * leaving remote fetching to subclasses that override acquireRemoteConfig and getConfig.
 * initialize only stores the callbacks. startScheduleConfig runs acquireRemoteConfig once, 200 ms
 * later, on a single-thread scheduler. After cancelScheduleConfig shuts that scheduler down, later
 * scheduling calls are rejected.
 */
package wang.haloo.toolkit.core.remoteconfig

import android.content.Context
import androidx.annotation.Keep
import com.google.gson.Gson
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.XmlDefaults

@Keep
open class RemoteConfig(
    val appContext: Context,
    val defaultResId: Int
) {

    val adxLog = AdLogger.create(5)
    /**
     * Created on first use by either start or cancel, so cancelling before any start still builds
     * a pool and then shuts it down.
     */
    private val executor: ScheduledExecutorService by lazy {
        Executors.newScheduledThreadPool(1)
    }
    /**
     * Loaded eagerly, so the resource is read when the object is constructed.
     */
    private val xmlDefaults = XmlDefaults.load(appContext, defaultResId)

    open fun initialize(
        onInitSuccessCallback: (Boolean) -> Unit = {},
        onLoadCallback: (Boolean, Boolean) -> Unit = { _, _ -> }
    ) {
        // Nothing is fetched here; the callbacks only take effect once a subclass invokes them.
        this.onLoadedCallback = onLoadCallback
        this.onInitSuccessCallback = onInitSuccessCallback
    }

    /**
     * Default callback only logs; its arguments report fetch success and whether a cache was hit.
     */
    var onLoadedCallback: (Boolean, Boolean) -> Unit = { fetchLoadSuccess, isHitCache ->
        adxLog.debug("AdvertRemoteConfig onLoadedCallback 拉取配置成功")
    }
    var onInitSuccessCallback: (Boolean) -> Unit = {
        adxLog.debug("AdvertRemoteConfig onInitSuccessCallback 初始化配置成功")
    }

    open fun acquireRemoteConfig() {}

    fun cancelScheduleConfig() {
        executor.shutdown()
    }

    open fun <T> getConfig(key: String, clazz: Class<T>): T {
        // 使用默认值
        return getDefaultOLConfig(key, clazz)
    }

    fun <T> getDefaultOLConfig(key: String, clazz: Class<T>): T {
        // A new Gson per call; a null lookup value makes Gson return null.
        return Gson().fromJson(xmlDefaults[key], clazz)
    }

    fun startScheduleConfig() {
        // 启动定时任务
        executor.schedule({
            adxLog.debug("Remote config load")
            acquireRemoteConfig()
        }, 200, TimeUnit.MILLISECONDS)
    }

    companion object {
        const val XML_TAG_ADX_CONFIG = "adx_config"
    }
}
