/*
 * Drives a native ad slot through the hosting AdMitActivity's lifecycle. onCreate may add a
 * placeholder view and lock clicks, then starts a first load when preloading is on. onResume loads
 * again once lastOnShowSpan reaches AdmitRequest.minSpanMillis. loadAd needs both shouldReload and
 * isShowIntervalElapsed to pass before it records a load and calls showAd. showAd sends the
 * request to handleRequest or submitRequest on the activity. Both time gates also cap the work:
 * loadCount against AdmitRequest.maxLoadCount and showCount against maxShowCount.
 */
package wang.haloo.mit.widget

import android.app.Activity
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import kotlin.math.max
import wang.haloo.mit.activity.AdMitActivity
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.widget.nativeads.PlaceholderNativeAdViewAdapter
import wang.haloo.vpngo.lite.libs.AdViewStyle
import wang.haloo.vpngo.lite.libs.ClickDebounce
import wang.haloo.vpngo.lite.libs.findActivity

/**
 * 原生广告请求
 *
 * 可以定时加载，判断是否可以展示[MixAdmitRequest.isShowIntervalElapsed]
 */
class MixAdmitRequest(
    nativeContainer: ViewGroup,
    adTag: String,
    placement: String,
    position: Int,
    mixable: Boolean,
    reusable: Boolean,
    placeholder: Boolean,
    autoLoadIfNotFill: Boolean,
    templateType: Int,
    adViewStyle: AdViewStyle,
    maxShowCount: Int,
    refreshSeconds: Int,
    preloadOnStart: Boolean
) : AdmitRequest(
    nativeContainer, adTag, placement, adViewStyle,
    mixable, reusable, autoLoadIfNotFill, placeholder, "native",
) {

    /**
     * 判断广告是否可以加载
     */
    override fun loadAd(): Boolean {
        val activity = container.context.findActivity<AdMitActivity>()

        return activity?.takeIf { !it.isHostDestroyed }?.let {
            // Both the reload gate and the show gate must pass, so a due reload still waits out
            // the show cool-down.
            if (shouldReload() && isShowIntervalElapsed()) {
                recordLoad()
                showAd(adType)
            } else {
                // Either gate failing still returns true. Only a missing or destroyed host makes
                // loadAd return false outside showAd.
                logError.error(
                    activityName, "NativeRequest:loadAd", null,
                    "availRequest:false"
                )

                true
            }
        } ?: run {
            logError.error(
                activityName, "NativeRequest:loadAd", null,
                "context is not AdMitActivity"
            )

            false
        }


    }

    /**
     * 提交请求
     */
    override fun showAd(type: String): Boolean =
        container.context.findActivity<AdMitActivity>()?.let {
            if (isSwitchEnable && !it.isHostDestroyed &&
                isShowIntervalElapsed()
            ) {
                if (type == "native") {
                    it.handleRequest(this)
                } else {
                    it.submitRequest(this)
                }

            } else {
                false
            }
        } ?: run {
            false
        }

    /**
     * These are mutable, and the gate methods read them on every call, so a change applies to the
     * next check.
     */
    var maxShowCount = maxShowCount

    var preloadOnStart = preloadOnStart
    var refreshSeconds = refreshSeconds

    /**
     * 广告模板类型
     */
    private val templateTypeLazy = lazy {
        AdvertConfig.getInstance().getNativeStyle(placement, templateType)
    }

    /**
     * 广告样式ID
     */
    override fun getTemplateType(): Int = templateTypeLazy.value


    /**
     * Falls back to true when the context is not an AdMitActivity or its config is null; it is
     * cached after the first read.
     */
    val isSwitchEnable: Boolean by lazy {
        (container.context.findActivity<Activity>() as? AdMitActivity)?.config
            ?.isNativeEnabled() ?: true
    }


    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        if (isSwitchEnable && AdvertConfig.adEnabled) {
            // The placeholder is added only when ads are enabled and preloading is on. The
            // container stays click-locked while it shows, and every other branch unlocks it.
            if (preloadOnStart && placeholder) {
                val adapter = PlaceholderNativeAdViewAdapter(
                    container.context,
                    getTemplateType(), adViewStyle
                )
                container.addView(adapter.view)
                ClickDebounce.lock(container)
            } else {
                ClickDebounce.unlock(container)
            }
        } else {
            ClickDebounce.unlock(container)
        }


        // 自动加载广告
        if (isSwitchEnable && preloadOnStart && !available && lastOnShowSpan == 0L) {
            loadAd()
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // 自动加载下一个广告
        if (isSwitchEnable && preloadOnStart && !available && lastOnShowSpan >= AdmitRequest.minSpanMillis) {
            loadAd()
        } else {
            // Any failed condition clears available, including for an ad that was available. A
            // later resume can then load once the span reaches minSpanMillis.
            available = false
        }
    }

    /**
     * 是否可以进行重新加载
     */
    override fun shouldReload(): Boolean {
        // For example, refreshSeconds 30 and reloadIntervalSeconds 60 give a 60,000 ms wait after
        // lastLoadTime. A destroyed ad skips that wait, but the loadCount cap still applies.
        val now = System.currentTimeMillis()
        return isSwitchEnable && (
                now - lastLoadTime > max(
                    refreshSeconds,
                    AdmitRequest.reloadIntervalSeconds
                ) * 1000L
                        || isAdDestroyed()
                ) && loadCount < AdmitRequest.maxLoadCount
    }


    /**
     * The showCount limit applies in every case, even when the ad is destroyed or the cool-down
     * has passed.
     */
    override fun isShowIntervalElapsed(): Boolean {
        val now = System.currentTimeMillis()

        // For example, showIntervalSeconds 20 and nativeCtrl.reshowCoolSeconds 45 give 45,000 ms
        // after lastShowTime. A destroyed ad skips the wait.
        return isSwitchEnable && (
                now - lastShowTime > max(
                    AdmitRequest.showIntervalSeconds,
                    advertConfig.nativeCtrl.reshowCoolSeconds
                ) * 1000L ||
                        isAdDestroyed()
                ) && showCount < maxShowCount
    }

}
