/*
 * Coordinates ad loading and display for one activity across several platform handlers, each keyed
 * by its platform group from the shared config. initAdHandlers fills the handler map and must run
 * before the lifecycle and ad calls, because each of them only reaches handlers in that map. Show
 * calls try the matching parameters in order and stop at the first handler that shows. Load calls
 * send the request to every tier parameter, and only after network, type switch, load counter and
 * fill-limit checks pass. Timestamps per ad type pace loads triggered from has-checks, while the
 * companion holds the config, the loggers and a created flag shared by all instances.
 */
package wang.haloo.mit.manager

import android.app.Activity
import androidx.annotation.Keep
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.core.IAdmitAD
import wang.haloo.mit.core.IAdmitLifecycle
import wang.haloo.mit.event.AdEventManager
import wang.haloo.mit.handler.impl.AdvertHandler
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdHost
import wang.haloo.vpngo.lite.libs.AdListener
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.DialogResult
import wang.haloo.vpngo.lite.libs.NetworkChecks

/**
 * Serves both the lifecycle interface, whose callbacks fan out to every handler, and the ad
 * interface; the activity given here is the one passed to every handler call.
 */
class AdvertManager(
    private val activity: Activity,
    private val advertHandlerListener: AdHandlerListener,
    private val adHost: AdHost,
    private val listenerRegistry: AdListenerRegistry
) : IAdmitLifecycle, IAdmitAD {
    /**
     * Lets the manager attach listeners that it removes again from inside their own callbacks, as
     * in addCloseListener and addAutoLoadListener.
     */
    interface AdListenerRegistry {
        fun addListener(adListener: AdListener)
        fun removeListener(adListener: AdListener)
    }

    /**
     * Keyed by platform group, which matches AdParameter.group. A parameter with no handler under
     * its name counts as a failed attempt.
     */
    private val handlers: MutableMap<String, AdvertHandler> = mutableMapOf()
    /**
     * Read only in onCreate; when true, loadAds runs once the handlers have had onCreate.
     */
    private var loadOnCreate: Boolean = false

    /**
     * Epoch milliseconds of the last paced load per type, where 0 means unset;
     * loadIfIntervalPassed reads and writes them, and hasInterstitial and hasSplash also refresh
     * their own.
     */
    private var lastInterstitialTime = 0L
    private var lastRewardInterstitialTime = 0L
    private var lastRewardVideoTime = 0L
    private var lastBannerTime = 0L
    private var lastNativeTime = 0L
    private var lastSplashTime = 0L

    /**
     * Pacing intervals in milliseconds, compared with a strict greater-than, so a call exactly
     * 10000 ms after the stamp does not load.
     */
    private val bannerInterval = 10000
    private val interstitialInterval = 10000
    private val rewardInterstitialInterval = 10000
    private val rewardVideoInterval = 10000
    private val nativeInterval = 10000
    private val splashInterval = 10000

    /**
     * Computed once at construction and used as the log tag by the handler and show methods.
     */
    private val activityName = activity.javaClass.simpleName

    @Keep
    private fun getActivityTag(): String = activity.javaClass.simpleName

    /**
     * Asks the registry for a handler per configured platform and always binds it to the
     * constructor's activity. Platforms for which the registry returns null get no entry, and a
     * repeated group replaces the earlier handler.
     */
    fun initAdHandlers(activity: Activity) {
        adConfig.forEachPlatform { platform ->
            AdvertHandler.registry.createHandler(platform.group, this.activity)?.let { adHandler ->
                handlers[platform.group] = adHandler
            }
        }
    }

    /**
     * Loads only if the interval for the request's type has passed; types outside the six listed
     * fall through with no effect.
     */
    private fun loadIfIntervalPassed(adReq: AdRequest2) {
        val currentTime = System.currentTimeMillis()
        when (adReq.type) {
            "interstitial" -> {
                // The first call only seeds the stamp, so it never loads. Example: seeded at
                // t=1000, a call at 5000 gives 4000, which is not over 10000, while a call at
                // 11001 gives 10001 and loads.
                if (lastInterstitialTime == 0L) {
                    lastInterstitialTime = currentTime
                }
                if (currentTime - lastInterstitialTime > interstitialInterval) {
                    loadAd(adReq)
                    // The stamp moves whether or not loadAd succeeds, so a failed load also waits
                    // the full interval.
                    lastInterstitialTime = currentTime
                }
            }

            "splash" -> {
                if (lastSplashTime == 0L) {
                    lastSplashTime = currentTime
                }
                if (currentTime - lastSplashTime > splashInterval) {
                    loadAd(adReq)
                    lastSplashTime = currentTime
                }
            }

            "banner" -> {
                if (lastBannerTime == 0L) {
                    lastBannerTime = currentTime
                }
                if (currentTime - lastBannerTime > bannerInterval) {
                    loadAd(adReq)
                    lastBannerTime = currentTime
                }
            }

            "native" -> {
                if (lastNativeTime == 0L) {
                    lastNativeTime = currentTime
                }
                if (currentTime - lastNativeTime > nativeInterval) {
                    loadAd(adReq)
                    lastNativeTime = currentTime
                }
            }

            "reward_interstitial" -> {
                if (lastRewardInterstitialTime == 0L) {
                    lastRewardInterstitialTime = currentTime
                }
                if (currentTime - lastRewardInterstitialTime > rewardInterstitialInterval) {
                    loadAd(adReq)
                    lastRewardInterstitialTime = currentTime
                }
            }

            "reward_video" -> {
                if (lastRewardVideoTime == 0L) {
                    lastRewardVideoTime = currentTime
                }
                if (currentTime - lastRewardVideoTime > rewardVideoInterval) {
                    loadAd(adReq)
                    lastRewardVideoTime = currentTime
                }
            }
        }
    }

    /**
     * The default list is a snapshot of enabled handlers only. Handlers are tried in map order
     * until a block returns true, so the result is true exactly when some handler succeeded.
     */
    fun assignHandler(
        list: List<AdvertHandler> = handlers.values.filter { it.info.isEnabled }.toList(),
        block: (AdvertHandler) -> Boolean
    ): Boolean {
        if (list.isEmpty()) {
            callLogger.warn(activityName, "assignHandler", null, "fail - no platform")
            return false
        }
        var result = false
        for (handler in list) {
            result = block(handler)
            trace.info(activityName, "assignHandler", null, "${handler.info.group} : $result")
            if (result) {
                break
            }
        }
        return result
    }

    /**
     * Unlike assignHandler, the default list includes disabled handlers, and every block runs no
     * matter what earlier ones did.
     */
    fun forEachHandler(
        list: List<AdvertHandler> = handlers.values.toList(),
        block: (AdvertHandler) -> Unit
    ) {
        if (list.isEmpty()) {
            callLogger.warn(activityName, "allHandler", null, "fail - no platform")
            return
        }
        list.forEach { handler ->
            block(handler)
            trace.info(activityName, "allHandler", null, "${handler.info.group}")
        }
    }

    // stops at the first parameter whose block succeeds
    fun assignParameter(list: List<AdParameter>, block: (AdParameter) -> Boolean): Boolean {
        // An empty list fails at once. Otherwise the order of the list, as built by
        // getMatchingParameters, decides which parameter gets the first chance.
        if (list.isEmpty()) {
            trace.warn(activityName, "assignParameter", null, "fail - no platform")
            return false
        }

        var result = false
        for (p in list) {
            if (block(p)) {
                result = true
                break
            }
        }
        return result
    }

    // runs the block for every parameter; true if any of them succeeded
    fun invokeParameters(list: List<AdParameter>, block: (AdParameter) -> Boolean): Boolean {
        // An empty list returns false without the warning that assignParameter logs.
        var result = false

        for (parameter in list) {
            trace.info(activityName, "allParameter", null, "$parameter")
            // block is called before result is checked, so every parameter gets its load call even
            // after an earlier one succeeded. With result first, the || would skip the remaining
            // loads.
            if (block(parameter) || result) {
                result = true
            }
        }

        return result
    }

    /**
     * Sums valid-ad counts over all handlers, disabled ones included; tiers are passed through
     * unchanged. Example: handlers reporting 1 and 2 give 3.
     */
    fun getFillCount(type: String, adTag: String, vararg tiers: Int): Int {
        var result = 0
        forEachHandler {
            result += it.countValidAds(type, adTag, *tiers)
        }
        return result
    }

    /**
     * 有剩余数量可以加载
     */
    private fun isAvailableLoadHandler(adReq: AdRequest2): Boolean {
        val adType = adReq.type
        // A counter of zero or less means there is no load limit. Example: a limit of 3 with 3
        // loads already counted gives 3 > 3, which is false, so no load.
        val maxLoadCounter = adConfig.maxLoadCounter(adType)
        val switch = adConfig.isAdTypeOn(adType)
        val isAvailable =
            switch && (maxLoadCounter <= 0 || maxLoadCounter > AdEventManager.countLoad(type = adType))
        if (!isAvailable) {
            adLogger.info(
                "AdvertManager",
                "isAvailableLoadHandler",
                null,
                "Manager校验[$adType] 校验是否可以加载 switch:$switch, ,maxLoadCounter:$maxLoadCounter , isAvailable:$isAvailable"
            )
        } else {
            val notFillMax = isNotFillMax(adReq)
            adLogger.info(
                "AdvertManager",
                "isAvailableLoadHandler",
                null,
                "Manager校验[$adType] 校验是否可以加载 switch:$switch, ,maxLoadCounter:$maxLoadCounter , isAvailable:$isAvailable, notFillMax:$notFillMax"
            )
            // Even when the switch and counter allow it, the load still depends on the fill limit.
            return notFillMax
        }
        return false
    }

    /**
     * The tag argument is not read; the cooldown is measured from the last show of any ad of this
     * type.
     */
    private fun isShowAllowed(adType: String, tag: String): Boolean {
        val reshowCoolSeconds = adConfig.getReshowCoolSeconds(adType)
        val switch = adConfig.isAdTypeOn(adType)
        // Seconds are scaled to milliseconds and compared with >=. Example: a cooldown of 30
        // allows a show 30000 ms or more after the last one.
        return switch && (reshowCoolSeconds <= 0 ||
                System.currentTimeMillis() - AdEventManager.lastShowTime(type = adType) >= reshowCoolSeconds * 1000)
    }

    private fun isNotFillMax(adReq: AdRequest2): Boolean {
        // A negative limit means no fill limit, and a limit of 0 always blocks because no count is
        // below 0. Example: a limit of 2 with 2 ads filled returns false.
        val maxFill = adConfig.getMaxFill(adReq.type)
        return if (maxFill >= 0) {
            val fillCount = if (adConfig.isEcpmMode) {
                // In eCPM mode only ads in the high tiers count towards the fill limit.
                getFillCount(adReq.type, adReq.tag, *adConfig.tierRefer.tierModeHigh)
            } else {
                getFillCount(adReq.type, adReq.tag)
            }
            fillCount < maxFill
        } else true
    }

    /**
     * Returns true if at least one tier parameter's handler accepted the load; a parameter whose
     * group has no handler counts as false.
     */
    fun loadAd(adReq: AdRequest2): Boolean {
        val context = activity.baseContext
        if (NetworkChecks.isConnected(context)) {
            if (isAvailableLoadHandler(adReq)) {
                return invokeParameters(
                    adConfig.getTierParameters(adReq)
                ) { p ->
                    handlers[p.group]?.loadAd(activity, adReq, p) ?: false
                }
            } else {
                adLogger.warn("Can't loadAd, isAvailableLoadManager false")
            }
        } else adLogger.warn("Can't loadAd, Network not available!")
        return false
    }

    /**
     * Applies the same checks as loadAd to each request and ignores the results; with no network
     * it returns without logging.
     */
    fun loadAds(vararg adReqs: AdRequest2) {
        val context = activity.baseContext
        if (NetworkChecks.isConnected(context)) {
            if (adReqs.isEmpty()) {
                adLogger.debug("No adReq Param")
                return
            }
            for (adReq in adReqs) {
                if (isAvailableLoadHandler(adReq)) {
                    invokeParameters(
                        adConfig.getTierParameters(adReq)
                    ) { p ->
                        handlers[p.group]?.loadAd(activity, adReq, p) ?: false
                    }
                } else {
                    adLogger.warn("Can't loadAd, isAvailableLoadHandler false")
                }
            }
        }
    }

    override fun hasInterstitial(tag: String?): Boolean {
        // The tag can be overridden, but the placement always comes from the host.
        val adReq = AdRequest2("interstitial", tag ?: adHost.adTag(), adHost.placementName())
        val result = assignHandler {
            it.hasEligibleAd(adReq)
        }

        // When an ad is available, or auto-load is off, the stamp is refreshed instead, so a later
        // paced load waits a full interval from this check.
        if (!result && adConfig.tierRefer.autoLoadInterstitialByHas) {
            loadIfIntervalPassed(adReq)
        } else {
            lastInterstitialTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * One-shot: the listener removes itself before calling onClose. It is added only after a
     * successful show, so a failed show leaves nothing registered.
     */
    private fun addCloseListener(type: String, onClose: (DialogResult) -> Unit) {
        listenerRegistry.addListener(object : AdListener(type) {
            override fun onAdClose(info: DialogResult, clicked: Boolean) {
                listenerRegistry.removeListener(this)
                onClose(info)
            }
        })
    }

    /**
     * The block gets true on any load callback of this type, not only loads for the caller's
     * request. The listener is removed only when the block returns true, and load failures are
     * ignored, so it stays registered until a later load.
     */
    fun addAutoLoadListener(type: String, onLoad: (Boolean) -> Boolean) {
        listenerRegistry.addListener(object : AdListener(type) {
            override fun onAdLoad(isSuccess: Boolean, info: DialogResult) {
                if (onLoad(true)) {
                    listenerRegistry.removeListener(this)
                }
            }

            override fun onAdLoadFail(code: DialogResult?, errorMsg: String?) {
            }
        })
    }

    /**
     * Checks the cooldown, then tries the parameters until one handler shows. On failure with
     * interstitial auto-load on, it starts a load, which is still subject to loadAd's checks.
     */
    fun showInterstitial(
        code: String?,
        tag: String?,
        onClose: (DialogResult) -> Unit
    ): Boolean {
        val adReq = AdRequest2("interstitial", tag ?: adHost.adTag(), code ?: adHost.placementName())
        val isDisplayable = isShowAllowed("interstitial", adReq.placement)
        if (!isDisplayable) return false
        val isShowed = assignParameter(adConfig.getMatchingParameters(adReq)) {
            val handler = handlers[it.group] ?: return@assignParameter false
            val shown = handler.showAd(activity, adReq, it)
            if (shown) {
                callLogger.info(activityName, "callShowInterstitial", null, "success:$adReq , $it")
                addCloseListener("interstitial", onClose)
            } else {
                callLogger.warn(activityName, "callShowInterstitial", null, "no ad:$adReq , $it")
            }
            shown
        }
        if (!isShowed && adConfig.interstitialCtrl.autoLoad) {
            loadAd(adReq)
        }
        return isShowed
    }

    /**
     * Shows a native ad through the same showAd path as interstitials, and auto-loads only when
     * both the native auto-load flag and the load-by-inter flag are on.
     */
    override fun showInterNative(
        code: String?,
        tag: String?,
        onClose: (DialogResult) -> Unit
    ): Boolean {
        val adReq = AdRequest2("native", tag ?: adHost.adTag(), code ?: adHost.placementName())
        val isDisplayable = isShowAllowed("native", adReq.placement)
        if (!isDisplayable) return false
        val isShowed = assignParameter(adConfig.getMatchingParameters(adReq)) {
            val handler = handlers[it.group] ?: return@assignParameter false
            val shown = handler.showAd(activity, adReq, it)
            if (shown) {
                callLogger.info(activityName, "callShowInterNative", null, "success:$adReq , $it")
                addCloseListener("native", onClose)
            } else {
                callLogger.warn(activityName, "callShowInterNative", null, "no ad:$adReq , $it")
            }
            shown
        }
        if (!isShowed && adConfig.nativeCtrl.autoLoad && adConfig.tierRefer.autoLoadByInter) {
            loadAd(adReq)
        }
        return isShowed
    }

    /**
     * Mirrors hasInterstitial for splash, using the splash stamp and flag.
     */
    override fun hasSplash(tag: String?): Boolean {
        val adReq = AdRequest2("splash", tag ?: adHost.adTag(), adHost.placementName())
        val result = assignHandler {
            it.hasEligibleAd(adReq)
        }

        if (!result && adConfig.tierRefer.autoLoadSplashByHas) {
            loadIfIntervalPassed(adReq)
        } else {
            lastSplashTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * Calls onFinish with true when a splash closes; this listener does not remove itself.
     */
    private fun addSplashListener(onFinish: (Boolean) -> Unit) {
        listenerRegistry.addListener(object : AdListener("splash") {
            override fun onAdClose(info: DialogResult, clicked: Boolean) {
                onFinish(true)
            }
        })
    }

    /**
     * Goes through the handlers' showSplash and registers the finish listener only after a
     * successful show.
     */
    override fun showSplash(code: String?, tag: String?, onFinish: (Boolean) -> Unit): Boolean {
        val adReq = AdRequest2("splash", tag ?: adHost.adTag(), code ?: adHost.placementName())
        val isDisplayable = isShowAllowed("splash", adReq.placement)
        if (!isDisplayable) return false
        val isShowed = assignParameter(adConfig.getMatchingParameters(adReq)) {
            val handler = handlers[it.group] ?: return@assignParameter false
            val shown = handler.showSplash(activity, adReq, it)
            if (shown) {
                callLogger.info(activityName, "callShowSplash", null, "success:$adReq")
                addSplashListener(onFinish)
            } else {
                callLogger.warn(activityName, "callShowSplash", null, "no ad:$adReq")
            }
            shown
        }

        if (!isShowed) {
            callLogger.warn(activityName, "callShowSplash", null, "no ad:$adReq")
            // The fill limit is checked here and again inside loadAd through
            // isAvailableLoadHandler.
            if (adConfig.splashCtrl.autoLoad && isNotFillMax(adReq)) {
                loadAd(adReq)
            }
        }
        return isShowed
    }

    /**
     * Checks the cooldown before building the request, so a blocked banner never reaches the
     * handlers.
     */
    override fun showBanner(admitRequest: AdmitRequest): Boolean {
        val isDisplayable = isShowAllowed("banner", admitRequest.placement)
        if (!isDisplayable) return false
        val adReq = AdRequest2("banner", admitRequest.adTag, admitRequest.placement)
        val isShowed = assignParameter(adConfig.getMatchingParameters(adReq)) {
            val handler = handlers[it.group] ?: return@assignParameter false
            val shown = handler.showBanner(activity, it, admitRequest)
            if (shown) {
                callLogger.info(activityName, "callShowBanner", null, "success:$adReq , $it")
            } else {
                callLogger.warn(activityName, "callShowBanner", null, "no ad:$adReq , $it")
            }
            shown
        }
        if (!isShowed && adConfig.bannerCtrl.autoLoad && admitRequest.autoLoadIfNotFill) {
            // Registered before loadAd so that the listener is present when the load callback
            // arrives; it then shows through the AdmitRequest and removes itself.
            addAutoLoadListener("banner") {
                // The check keeps showAd away from an activity that is finishing or already
                // destroyed.
                if (it && !activity.isFinishing && !activity.isDestroyed) {
                    admitRequest.showAd("banner")
                }
                true
            }
            loadAd(adReq)
        }
        return isShowed
    }

    /**
     * Same flow as showBanner, but with native handlers and the native auto-load flag.
     */
    override fun showNative(admitRequest: AdmitRequest): Boolean {
        val isDisplayable = isShowAllowed("native", admitRequest.placement)
        if (!isDisplayable) return false
        val adReq = AdRequest2("native", admitRequest.adTag, admitRequest.placement)
        val isShowed = assignParameter(adConfig.getMatchingParameters(adReq)) {
            val handler = handlers[it.group] ?: return@assignParameter false
            val shown = handler.showNative(activity, it, admitRequest)
            if (shown) {
                callLogger.info(activityName, "callShowNative", null, "success:$adReq , $it")
            } else {
                callLogger.warn(activityName, "callShowNative", null, "no ad:$adReq , $it")
            }
            shown
        }
        if (!isShowed && adConfig.nativeCtrl.autoLoad && admitRequest.autoLoadIfNotFill) {
            // A mixable view takes a banner: the same request is handed to showBanner instead of
            // waiting for a native load.
            if (admitRequest.mixable) {
                // showBanner applies its own banner cooldown and auto-load rules, and may register
                // a banner listener.
                showBanner(admitRequest)
            } else {
                addAutoLoadListener("native") {
                    if (it && !activity.isFinishing && !activity.isDestroyed) {
                        admitRequest.showAd("native")
                    }
                    true
                }
                loadAd(adReq)
            }
        }
        return isShowed
    }

    override fun onCreate() {
        // created lives in the companion and is never reset, so onPreload runs only during the
        // first onCreate of any instance; for each handler, onPreload comes before onCreate.
        forEachHandler {
            if (!created) {
                it.onPreload(activity)
            }
            it.onCreate(activity, advertHandlerListener)
        }
        created = true
        // loadAds is called with no requests here.
        if (loadOnCreate) loadAds()
    }

    override fun onPause() {
        forEachHandler {
            it.onPause(activity)
        }
    }

    override fun onResume() {
        forEachHandler {
            it.onResume(activity)
        }
    }

    /**
     * The map is cleared after every handler is destroyed; later calls find no handlers and fail
     * until initAdHandlers runs again.
     */
    override fun onDestroy() {
        forEachHandler {
            it.onDestroy(activity)
        }
        handlers.clear()
    }

    /**
     * Passes the handler listener again, as onCreate does.
     */
    override fun onRestart() {
        forEachHandler {
            it.onRestart(activity, advertHandlerListener)
        }
    }

    /**
     * Nothing is forwarded to handlers for foreground changes.
     */
    override fun onBecameForeground() {
    }

    /**
     * Nothing is forwarded to handlers for background changes.
     */
    override fun onBecameBackground() {
    }

    /**
     * Shared by every instance: the loggers, the created flag set in onCreate, and the config
     * singleton, which is fetched on first access.
     */
    companion object {
        private val adLogger: AdLogger = AdLogger.create(101)
        private val callLogger: AdLogger = AdLogger.create(4)
        private val trace: AdLogger = AdLogger.create(3)
        var created = false
            private set
        val adConfig: AdvertConfig by lazy {
            AdvertConfig.getInstance()
        }
    }
}
