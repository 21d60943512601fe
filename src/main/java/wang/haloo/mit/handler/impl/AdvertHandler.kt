/*
 * Wraps a group's base ad handler so that activities can load and show ads under shared,
 * process-wide state kept in the companion object. onCreate or onRestart must run first: they
 * store a weak activity reference, register a listener under the activity's class name and move
 * the handler to the end of its group's list, where findHandler treats the last entry as current.
 * loadAd goes through startLoad, which queues a LoadAdTask with a tier-based timeout. The task
 * checks readiness, platform limits, error counts and stock in tiers up to its own again before
 * calling performLoad. Platform results return through BaseAdvertHandlerListenerImpl, which
 * updates failure counters, cancels the queued task, notifies listeners and records events.
 */
package wang.haloo.mit.handler.impl

import android.app.Activity
import android.content.Context
import androidx.annotation.Keep
import java.lang.ref.WeakReference
import java.util.UUID
import kotlin.math.min
import kotlin.math.pow
import wang.haloo.mit.activity.AdMitFullNativeActivity
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.config.info.EventType
import wang.haloo.mit.core.TaskConsole
import wang.haloo.mit.core.TaskConsoles
import wang.haloo.mit.event.AdEventManager
import wang.haloo.mit.handler.BaseAdHandler
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.AdNetworkInfo
import wang.haloo.vpngo.lite.libs.AdProvider
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AdTracker
import wang.haloo.vpngo.lite.libs.BaseAdvertHandlerListener
import wang.haloo.vpngo.lite.libs.DialogResult
import wang.haloo.vpngo.lite.libs.LifecycleCallbacks
import wang.haloo.vpngo.lite.libs.NetworkChecks

/**
 * Advert封装
 */
abstract class AdvertHandler : LifecycleCallbacks, AdProvider {

    /**
     * State here is shared by every handler of every group, so a change made by one page's handler
     * is seen by all the others.
     */
    companion object {

        @JvmStatic
        val adConfig: AdvertConfig by lazy { AdvertConfig.getInstance() }

        /**
         * The single registry that nested classes and instances use for lookups, counters and ad
         * info.
         */
        internal val registry = AdvertRegistry()
        /**
         * Load-failure counters keyed "group-adUnitId". A failure while online raises the counter
         * and a successful load removes the entry.
         */
        internal val tagCounts: MutableMap<String, Int> = LinkedHashMap()
        /**
         * Handlers per group in registration order. The last entry is the current handler for that
         * group.
         */
        internal val handlersByGroup: MutableMap<String, MutableList<AdvertHandler>> = LinkedHashMap()

        /**
         * Keyed by the activity's simple class name, so two live instances of one activity class
         * share a slot and the later registration overwrites the earlier.
         */
        private val listenersByActivity: MutableMap<String, AdHandlerListener> = LinkedHashMap()

        private val mainLogger = AdLogger.create(200)

        @JvmStatic
        val errorLogger = AdLogger.create(100)
    }

    internal class AdvertRegistry {

        fun initSdk(application: Context, group: String) {
            BaseAdHandler.initialize(group, application)
        }

        /**
         * Returns null when the base layer has no handler for the group. Otherwise the wrapper is
         * bound to a listener that carries the same group, so platform callbacks reach this
         * wrapper.
         */
        fun createHandler(group: String, activity: Activity): AdvertHandler? {
            return BaseAdHandler.createHandler(group)
                ?.let { baseHandler ->
                    AdvertHandlerImpl(baseHandler).also { handler ->
                        baseHandler.registerBaseAdvertHandlerListener(BaseAdvertHandlerListenerImpl(handler, group))
                    }
                }
        }

        /**
         * 由 [AdParameter] 与 [AdNetworkInfo] 生成广告信息
         * @return 广告信息
         */
        fun createAdInfo(config: AdNetworkInfo, adParameter: AdParameter): DialogResult {
            // The group comes from the network config, not from the parameter.
            return DialogResult(adParameter.adUnitId, adParameter.type, config.group, adParameter.tier, adParameter.adTag)
        }

        /**
         * 计算符合条件的广告数量
         */
        fun countAds(type: String, adTag: String = "TAG_ANY", vararg tiers: Int): Int {
            var count = 0
            // Sums ready ads over every registered group, counting only each group's current
            // (last) handler.
            handlersByGroup.forEach { (group, _) ->
                findHandler(group)?.let { handler ->
                    count += handler.countValidAds(type, adTag, *tiers)
                }
            }
            return count
        }

        /**
         * Reads under the list lock. Returns null when the group is unknown or its list is empty.
         */
        fun findHandler(group: String): AdvertHandler? {
            var handler: AdvertHandler? = null
            synchronized(handlersByGroup) {
                if (!handlersByGroup.isEmpty()) {
                    val list = handlersByGroup[group]
                    if (!list.isNullOrEmpty()) {
                        handler = list.last()
                    }
                }
            }
            return handler
        }

        /**
         * 获取 Tag 计数
         * @param tag Tag标识
         * @return 计数
         */
        fun getTagCount(tag: String) = tagCounts[tag] ?: 0

        /**
         * 增加 Tag 计数
         * @param tag Tag标识
         */
        fun incrementTagCount(tag: String) {
            val count = tagCounts[tag] ?: 0
            tagCounts[tag] = count + 1
        }

        /**
         * 重置 Tag计数
         * @param tag Tag标识
         */
        fun resetTagCount(tag: String) {
            tagCounts.remove(tag)
        }

        /**
         * 判断错误是否在允许范围内
         * @param group Group标识
         * @param code 错误码
         * @return 是否允许
         */
        fun isErrorBelowLimit(group: String, code: String): Boolean {
            // Example: with maxErrorNum 3, three online failures of one unit give a count of 3,
            // and loads of that unit stop until a success resets it.
            return getTagCount("$group-$code") < adConfig.tierRefer.maxErrorNum
        }

        /**
         * 广告加载任务
         * @param handler AdvertHandler
         * @param parameter 广告参数
         * @param adReq 请求上下文
         */
        class LoadAdTask(
            private val handler: AdvertHandler,
            private val parameter: AdParameter,
            private val adReq: AdRequest2
        ) : TaskConsole.Task(parameter) {
            /**
             * The tag is read once, when the task is built, so it keeps the page name even if the
             * handler later re-registers for another page.
             */
            private val tag: String = handler.getTag()

            override fun onTimeout() {
                errorLogger.debug("[TaskConsole] 超时 timeOut:${tag} , $parameter")
            }

            /**
             * 任务处理
             */
            override fun onExecute() {
                // If the activity has already been collected, the task does nothing and is not
                // cancelled here.
                val activityRef = handler.mActivityReference

                // The load is abandoned and the task cancelled when the page is closing, the unit
                // is already ready, platform limits or the error limit block it, or a ready ad
                // already exists in tiers up to its own.
                activityRef.get()?.also { activityContext ->
                    if (activityContext.isFinishing || activityContext.isDestroyed
                        || handler.isReady(parameter) || !handler.isAvailableLoadPlatform(parameter) || !handler.isLoadAllowed(parameter)
                        || !handler.isTierExhausted(parameter)
                    ) {
                        TaskConsoles.of(type).cancel(code)
                        errorLogger.debug("[TaskConsole] can't load -> isFinishing:${activityContext.isFinishing}  ,tag:${tag} ,placement:${adReq.placement}, type:${parameter.type}")
                    } else {
                        handler.performLoad(activityContext, adReq, parameter)
                        // The load event is recorded when the request is issued, and
                        // isAvailableLoadPlatform later reads that count through countLoad.
                        AdEventManager.addEvent(EventType.E_AD_LOAD, parameter, adReq.placement)
                    }
                }
            }
        }
    }

    /**
     * Receives platform callbacks for one wrapper and group and sends them on to listeners,
     * counters, the task queue and the event log.
     */
    internal class BaseAdvertHandlerListenerImpl(val handler: AdvertHandler, private val group: String) : BaseAdvertHandlerListener {

        override fun onAdShow(adReq: AdRequest2, parameter: AdParameter) {
            AdTracker.recordShow(parameter.type)
            val adInfo = handler.toAdInfo(parameter)
            handler.dispatchListeners(true) { listener ->
                listener.onAdShow(adInfo)
            }
            AdEventManager.addEvent(EventType.E_AD_SHOW, parameter, adReq.placement)
        }

        /**
         * Close callbacks notify listeners and the tracker but add no event.
         */
        override fun onAdClose(adReq: AdRequest2, parameter: AdParameter, isReward: Boolean) {
            AdTracker.recordClose(parameter.type)
            handler.run {
                dispatchListeners(true) { listener ->
                    listener.onAdClose(toAdInfo(parameter), isReward)
                }
            }
        }

        override fun onAdLoadFail(adReq: AdRequest2, parameter: AdParameter, msg: String?) {
            val contextWrapper = handler.mActivityReference.get()
            val baseContext = contextWrapper?.let { it.baseContext }
            // Counts as connected only when both the activity and its base context are still
            // present.
            val isNetworkConnected = contextWrapper?.let { baseContext?.let { NetworkChecks.isConnected(it) } } == true
            // Failures while offline are not counted, so lost connectivity alone never pushes a
            // unit over maxErrorNum.
            if (isNetworkConnected) {
                AdvertHandler.registry.incrementTagCount("${parameter.group}-${parameter.adUnitId}")
            }
            // Cancelling by unit id ends the queued task for this unit, so its timeout does not
            // also fire.
            TaskConsoles.of(parameter.type).cancel(parameter.adUnitId)
            val adInfo = handler.toAdInfo(parameter)
            handler.dispatchListeners(true) { listener ->
                listener.onAdLoadFail(adInfo, msg)
            }
            AdEventManager.addEvent(EventType.E_AD_LOAD_FAIL, parameter, adReq.placement)
        }

        override fun onAdLoad(adReq: AdRequest2, parameter: AdParameter) {
            val adInfo = handler.toAdInfo(parameter)
            // Load results go to every listener of this page, not only the group's current page.
            // Show, close, fail and click callbacks pass true and do reach only the current page.
            handler.dispatchListeners(false) { listener ->
                listener.onAdLoad(listener.tag == handler.getTag(), adInfo)
            }
            // A success clears the unit's failure count, which lets isErrorBelowLimit pass again.
            AdvertHandler.registry.resetTagCount("${parameter.group}-${parameter.adUnitId}")
            TaskConsoles.of(parameter.type).cancel(parameter.adUnitId)
            AdEventManager.addEvent(EventType.E_AD_LOAD_SUCCESS, parameter, adReq.placement)
        }

        override fun onAdClick(adReq: AdRequest2, parameter: AdParameter) {
            // Records the click in app settings only while the activity is still reachable.
            handler.mActivityReference.get()?.let { activity ->
                AppSettings.of(activity).setAdClicked(true)
            }
            val adInfo = handler.toAdInfo(parameter)
            handler.dispatchListeners(true) { listener ->
                listener.onAdClick(adInfo)
            }
            AdEventManager.addEvent(EventType.E_AD_CLICK, parameter, adReq.placement)
        }
    }

    /**
     * 实例标识
     */
    private val instanceId: String = UUID.randomUUID().toString()
    /**
     * Both fields are set only in onCreate or onRestart. Reading them earlier, or for an
     * AdMitFullNativeActivity, throws because they are lateinit.
     */
    private lateinit var mTag: String
    private lateinit var mActivityReference: WeakReference<Activity>

    @Keep
    fun getTag(): String = mTag

    /**
     * 校验 [AdParameter] 是否在 [AdNetworkInfo] 中可用并且是否展示过且还在间隔时间内
     * @return 是否可用
     */
    open fun isAvailableNow(adParameter: AdParameter): Boolean {
        val group = info.group

        val type = adParameter.type
        val interval = info.showIntervalSeconds(type)
        // Example: with a 30-second interval and the last show 20 seconds ago, 20000 ms is not
        // more than 30000 ms, so this returns false. An interval of 0 or below disables the check.
        return info.isTypeEnabled(type) && (interval <= 0 || System.currentTimeMillis() - AdEventManager.lastShowTime(group, type) > interval * 1000L)
    }

    /**
     * 校验 [AdParameter] 是否在 [AdNetworkInfo] 中可用
     * @param adParameter 广告信息
     * @return 是否满足
     */
    open fun isAvailableLoadPlatform(adParameter: AdParameter): Boolean {
        val type = adParameter.type

        val group = info.group

        val isValidMode = info.isTypeEnabled(type)

        // Each limit is a lambda, so the && chain at the end evaluates only until the first limit
        // that fails. A maximum of 0 or below means no limit.
        val isAvailableLoadCounter = { ->
            val maxLoadCount = info.maxLoadCount(type)
            maxLoadCount <= 0 || maxLoadCount > AdEventManager.countLoad(group, type)
        }

        // The cooldown is measured from the last recorded load of this group and type.
        val isAvailableReloadCoolSeconds = { ->
            val reloadCoolSeconds = info.reloadCoolSeconds(type)
            reloadCoolSeconds <= 0 || System.currentTimeMillis() - AdEventManager.lastLoadTime(group, type) > reloadCoolSeconds * 1000
        }

        val isAvailableClickCounter = { ->
            val maxClickCount = info.maxClickCount(type)
            maxClickCount <= 0 || maxClickCount > AdEventManager.countClick(group, type)
        }

        val isAvailableFillCounter = { ->
            val maxFillCount = info.maxFillCount(type)
            if (maxFillCount <= 0) true
            else {
                // In eCPM mode a high-tier unit counts ready ads only in the high tiers, so
                // low-tier stock does not block it.
                val validAdCount = if (adConfig.isEcpmMode && adParameter.tier in adConfig.tierRefer.tierModeHigh) {
                    countValidAds(type, adParameter.adTag, *adConfig.tierRefer.tierModeHigh)
                } else {
                    countValidAds(type, adParameter.adTag)
                }
                // Example: maxFillCount 2 with two ready ads gives 2 < 2, which is false, so no
                // further load is allowed.
                validAdCount < maxFillCount
            }
        }

        return isValidMode && isAvailableLoadCounter() && isAvailableReloadCoolSeconds() && isAvailableClickCounter() && isAvailableFillCounter()
    }

    /**
     * 当前及更高优先级的 tier 中没有已就绪的广告
     */
    open fun isTierExhausted(adParameter: AdParameter): Boolean {
        // A true result means no ready ad exists in tiers 1 through the given tier across all
        // groups. Tiers above 3 are checked like tier 3.
        when(adParameter.tier) {
            1 -> return registry.countAds(adParameter.type, adParameter.adTag, 1) == 0
            2 -> return registry.countAds(adParameter.type, adParameter.adTag, 1, 2) == 0
            3 -> return registry.countAds(adParameter.type, adParameter.adTag, 1, 2, 3) == 0
            else -> return registry.countAds(adParameter.type, adParameter.adTag, 1, 2, 3) == 0
        }
    }

    /**
     * 加载广告
     */
    open fun loadAd(activity: Activity, adReq: AdRequest2, adParameter: AdParameter): Boolean {
        return startLoad(activity, adReq, adParameter)
    }

    open fun onPreload(activity: Activity) {}

    /** Starts the platform's load of the unit; the result comes back through the unit's listener. */
    abstract fun performLoad(activity: Activity, adReq: AdRequest2, parameter: AdParameter)

    private fun groupKey(): String = info.group

    /**
     * 展示广告
     * [adReq] - 位置
     */
    open fun showAd(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        AdvertConfig.getInstance().noop()
        // The type must be enabled and its interval passed, and then the unit must be ready.
        if (!isAvailableNow(parameter)) {
            mainLogger.debug("[showAdParameter][$parameter] false")
            return false
        }
        if (!isReady(parameter)) return false
        mainLogger.debug("[showAdParameter][${parameter.group}][${parameter.type}]:${parameter.adUnitId}")
        // Returns true once the show is attempted. The show's own outcome is not returned, unlike
        // showBanner and showNative.
        tryShowInterstitial(activity, adReq, parameter)
        return true
    }

    /**
     * 展示Banner
     */
    open fun showBanner(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        if (!isAvailableNow(parameter) || !isReady(parameter)) return false
        mainLogger.debug("[showBanner Parameter][${parameter.group}][${parameter.type}]:${parameter.adUnitId}")
        // Here the result of the attempt is returned.
        return tryShowBanner(activity, parameter, admitRequest)
    }

    /**
     * 展示Native
     */
    open fun showNative(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        if (!isAvailableNow(parameter) || !isReady(parameter)) return false
        mainLogger.debug("[showNative Parameter][${parameter.group}][${parameter.type}]:${parameter.adUnitId}")
        return tryShowNative(activity, parameter, admitRequest)
    }

    /**
     * 展示开屏广告
     * [adReq] - 位置
     */
    open fun showSplash(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        if (!isAvailableNow(parameter) || !isReady(parameter)) return false
        mainLogger.debug("[showSplash][${parameter.group}][${parameter.type}]:${parameter.adUnitId}")
        // Like showAd, this reports true after the attempt, whatever the attempt did.
        tryShowSplash(activity, adReq, parameter)
        return true
    }

    @Keep
    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)

        // Removes whatever listener is stored under this class name, which may belong to a newer
        // instance of the same activity class.
        listenersByActivity.remove(activity::class.java.simpleName)

        // Once removed, an earlier handler left in the list becomes the group's current handler.
        handlersByGroup[groupKey()]?.remove(this)
    }

    @Keep
    override fun onPause(activity: Activity) {
        super.onPause(activity)
    }

    @Keep
    override fun onResume(activity: Activity) {
        super.onResume(activity)
    }

    @Keep
    open fun onCreate(activity: Activity, listener: AdHandlerListener) {
        // Full-screen native activities are ignored, so they never replace the reference, tag or
        // listener of the page that opened them.
        if (activity is AdMitFullNativeActivity) return // 无须处理

        mActivityReference = WeakReference(activity)
        mTag = activity::class.java.simpleName
        listenersByActivity.put(mTag, listener)

        val group = groupKey()
        // The handler is moved to the end of the list, so findHandler returns it and dispatches
        // restricted to the current page reach this page.
        synchronized(handlersByGroup) {
            val handlers = handlersByGroup.getOrPut(group) { mutableListOf() }
            when {
                handlers.isEmpty() -> handlers.add(this)
                this != handlers.last() -> {
                    if (handlers.contains(this)) {
                        handlers.remove(this)
                    }
                    handlers.add(this)
                }
            }
        }
    }

    @Keep
    open fun onRestart(activity: Activity, listener: AdHandlerListener) {
        // Same registration as onCreate, so a page that returns to the front becomes its group's
        // current handler again.
        if (activity is AdMitFullNativeActivity) return // 无须处理

        mActivityReference = WeakReference(activity)
        mTag = activity::class.java.simpleName
        listenersByActivity.put(mTag, listener)

        val group = groupKey()
        synchronized(handlersByGroup) {
            val handlers = handlersByGroup.getOrPut(group) { mutableListOf() }
            when {
                handlers.isEmpty() -> handlers.add(this)
                this != handlers.last() -> {
                    if (handlers.contains(this)) {
                        handlers.remove(this)
                    }
                    handlers.add(this)
                }
            }
        }
    }

    /**
     * 开始加载
     * @param parameter 广告信息
     * @return 是否成功提交加载任务
     */
    private fun startLoad(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        // A task is queued only when the unit is not already ready. Otherwise the call is logged
        // and returns false.
        if (!isEligible(parameter)) {
            val task = AdvertRegistry.LoadAdTask(this, parameter, adReq).apply {
                // Examples with a 15000 ms cap: base 2, tier 3 gives 2^3 = 8 s and tier 4 gives 16
                // s, capped to 15 s. Base 3, tier 2 gives 6 s. Base 5, tier 2 gives 6 s. Base 1,
                // tier 1 gives 7 s.
                setTimeoutMillis(when {
                    adConfig.tierRefer.timeoutBasicSeconds == 2 -> min(15000L, (adConfig.tierRefer.timeoutBasicSeconds * 1.0).pow(parameter.tier * 1.0).toLong() * 1000L) // 15s
                    adConfig.tierRefer.timeoutBasicSeconds == 3 -> min(15000L, adConfig.tierRefer.timeoutBasicSeconds * parameter.tier * 1000L) // 15s
                    adConfig.tierRefer.timeoutBasicSeconds > 3 -> min(15000L, (adConfig.tierRefer.timeoutBasicSeconds + parameter.tier - 1) * 1000L) // 15s
                    else -> min(15000L, (parameter.tier + 6) * 1000L)
                })
            }
            // Returns the queue's answer to the submit, not whether the ad loaded.
            return TaskConsoles.of(parameter.type).submit(task)
        } else {
            mainLogger.error(getTag(), "callLoadAd-ignore", null, "$parameter already LoadAd")
            return false
        }
    }

    /**
     * 转换为广告信息
     * @param parameter 广告信息
     * @return 广告信息
     */
    private fun toAdInfo(parameter: AdParameter): DialogResult {
        return registry.createAdInfo(info, parameter)
    }

    /**
     * 向当前页面的监听器分发回调
     * @param onlyCurrent 为 true 时仅分发给同组最新处理器所在页面的监听器
     */
    private fun dispatchListeners(onlyCurrent: Boolean, action: (AdHandlerListener) -> Unit) {
        // Only listeners whose tag equals this handler's tag are called.
        for (listener in listenersByActivity.values) {
            val listenerTag = listener.tag
            if (getTag() == listenerTag) {
                // Example: if page B registered after page A in the same group, B is current, so
                // A's handler calls nothing here. Load callbacks pass false and still reach A.
                if (onlyCurrent) {
                    val current = registry.findHandler(info.group)
                    if (current != null && listenerTag == current.getTag()) {
                        action(listener)
                    }
                    continue
                }
                action(listener)
            }
        }
    }

    /**
     * 计算符合条件的广告数量
     * @param type 广告类型
     * @return 符合条件的广告数量
     */
    fun countValidAds(type: String, adTag: String, vararg tiers: Int): Int {
        // Counts parameters for this type and ad tag (limited to the given tiers) whose unit
        // reports ready.
        var count = 0
        info.tierParametersOf(type, adTag, *tiers).forEach { parameter ->
            if (isReady(parameter)) count++
        }
        return count
    }

    /**
     * 判断是否在校验时准备好
     * @param adParameter 广告信息
     * @return 是否准备好
     */
    open fun isEligible(adParameter: AdParameter): Boolean {
        // By default eligibility is readiness, and startLoad uses it to skip units that already
        // hold an ad.
        return isReady(adParameter)
    }

    open fun hasEligibleAd(adReq: AdRequest2): Boolean {
        // Stops at the first ready unit for the request's type and tag.
        for (parameter in info.parametersOf(adReq.type, adReq.tag)) {
            if (isReady(parameter)) return true
        }
        return false
    }

    /**
     * 广告是否被允许执行加载
     * @param adParameter 广告信息
     * @return 是否允许被加载
     */
    open fun isLoadAllowed(adParameter: AdParameter): Boolean {
        val group = info.group

        val code = adParameter.adUnitId
        val isErrorBelowLimit = registry.isErrorBelowLimit(group, code)

        // The unit must be under its error limit, and its own maximum must be 0 or below (no
        // limit) or larger than the load count recorded for this unit id.
        return isErrorBelowLimit && (adParameter.maxLoadCounter <= 0 || adParameter.maxLoadCounter > AdEventManager.countLoad(code = code))
    }
}
