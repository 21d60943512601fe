/*
 * Coordinates ads for one Activity: each AdmitStage checks banner, native, interstitial and splash
 * calls against readiness flags, config switches and the KitPloyConfig placement policy, then
 * hands them to AdvertManager. Construction calls initAdx; if the SDK or consent is not ready, the
 * stage hangs up and queues lifecycle callbacks by name in pendingEvents, then replays them in
 * order once onInitializeMobileAds gets through. onCreate, run directly or replayed, sets
 * adInitDone, so every show, has and request method returns false before it. Ad results return
 * through AdCallback to the host and to tag-matched listeners, and consent callbacks reach the
 * host as ConsentEventEnum values.
 */
package wang.haloo.mit.core

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import wang.haloo.mit.AdMit
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.KitPloyConfig
import wang.haloo.mit.event.AdEventManager
import wang.haloo.mit.handler.impl.AdvertHandler
import wang.haloo.mit.manager.AdvertManager
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.toolkit.consent.ConsentEventEnum
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.toolkit.consent.DefaultConsentManager
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdListener
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AdTracker
import wang.haloo.vpngo.lite.libs.ConsentListener
import wang.haloo.vpngo.lite.libs.DialogResult
import wang.haloo.vpngo.lite.libs.LoadingDialog
import wang.haloo.vpngo.lite.libs.NetworkGuard
import wang.haloo.vpngo.lite.libs.AdHost
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.max

class AdmitStage(
    private val activity: Activity,
    private val adHost: AdHost
) : IAdmitLifecycle, IAdmitAD, ConsentListener {

    companion object {
        val adxLog = AdLogger.create(4)
        private val lifecycleLog = AdLogger.create(0)
        private val showLog = AdLogger.create(1)
        private val clickLog = AdLogger.create(2)
        /**
         * Companion flags are shared by every stage in the process, so one stage's onCreate lets
         * the others' checkAdInitAndNotify pass.
         */
        private val adSdkStarted = AtomicBoolean(false)
        /**
         * Ensures the consent info update in the hung-up onCreate branch is attempted at most once
         * per process, whichever stage gets there first.
         */
        private val consentRequested = AtomicBoolean(false)
        private val consentManager by lazy { ConsentManager.getINSTANCE() }
        /**
         * Registry of stages keyed by tag; onDestroy removes its own entry, so two Activities of
         * the same class would share one key.
         */
        val stages: MutableMap<String, AdmitStage> = mutableMapOf()

        fun getConsent(): ConsentManager = consentManager
    }

    /**
     * The Activity's simple class name, used as the log tag, the stages key and the AdCallback
     * tag.
     */
    private val tag = activity.javaClass.simpleName
    private val adConfig by lazy { AdvertConfig.getInstance() }
    private val adCallback = AdCallback(tag)
    private val advertManager = AdvertManager(activity, adCallback, adHost, AdListenerRegistry())
    private val adLoading by lazy { LoadingDialog(activity) }

    /**
     * True means handler initialization has not happened yet; initAdx flips it to false exactly
     * once.
     */
    private val initOnce = AtomicBoolean(true)
    private val adInitDone = AtomicBoolean(false)
    /**
     * True means the host has not yet been told that ads are initialized; checkAdInitAndNotify
     * consumes it so onInitAd fires at most once per stage.
     */
    private val initNotified = AtomicBoolean(true)
    /**
     * Set while initialization is suspended; lifecycle methods check it to queue themselves
     * instead of running.
     */
    private val hungUp = AtomicBoolean(false)
    private var adReleased = false
    private var enabled = true
    private var stageCallback = false
    private val ploy by lazy {
        KitPloyConfig(
            adHost.placementName(),
        )
    }
    private val uiHandler = Handler(Looper.getMainLooper())
    private val coordinatorMap = mutableMapOf<String, Any>()
    private val listeners = mutableListOf<AdListener>()
    private val pendingEvents = mutableListOf<String>()

    /**
     * Runs at construction, so a stage built before the SDK or consent is ready starts out hung
     * up.
     */
    init {
        initAdx()
    }

    /**
     * Manual calls (isAuto false) pass once the base gates hold. Auto calls also face a one-time
     * skip after isInterEnabled was cleared, a request-count step, a cooldown since the last
     * close, and a completion-level offset.
     */
    fun canShowInterstitial(isAuto: Boolean): Boolean {
        if (!enabled || !adInitDone.get() || !adConfig.isAdTypeOn("interstitial") || !ploy.isPloyOpened) return false
        if (!isAuto) return true
        // Any show, foreground event or onAdShow clears isInterEnabled; the next auto check
        // re-arms it and refuses, so an auto interstitial never follows immediately.
        if (!ploy.isInterEnabled) {
            ploy.isInterEnabled = true
            showLog.info(tag, "canShowInterstitial", null, false)
            return false
        }
        var result = false
        val inter = adConfig.interstitialCtrl
        val lastTime = AdTracker.lastCloseTime("interstitial")
        // While fewer than intStep requests have been counted, nothing is shown and this check is
        // counted. An intStep of 0 or less disables this rule.
        if (inter.intStep > 0 && adConfig.requestCount < inter.intStep) {
            adxLog.info(tag, "canShowInterstitial", null, "false:gIntStep:${adConfig.requestCount},intStep:${inter.intStep}")
            adConfig.incrementRequestCount()
        } else {
            // Example: intSeconds 30, last close 10 s ago gives interval 10000 ms < 30000, so
            // refused with cooldownLeft (30000-10000)/1000 = 20 s.
            val interval = System.currentTimeMillis() - lastTime
            val cooldownLeft = max(0L, inter.intSeconds * 1000 - interval) / 1000
            // A lastTime of 0 means no close has been recorded, so the cooldown is skipped.
            if (lastTime != 0L && interval < inter.intSeconds * 1000) {
                adxLog.info(tag, "canShowInterstitial", null, "false:auto show ins countdown:${cooldownLeft}s")
            } else {
                val level = AdMit.completeLevel
                // completeLevel must be non-negative and at least inter.offset, and an
                // interstitial must be ready; only then is the count bumped and true returned.
                if (level >= 0 && level >= inter.offset && hasInterstitial()) {
                    adConfig.incrementRequestCount()
                    result = true
                }
                adxLog.info(tag, "canShowInterstitial", null, "$result:completeLevel:$level,offset:${inter.offset}")
            }
        }
        showLog.info(tag, "canShowInterstitial", null, result)
        return result
    }

    fun getHost(): AdHost = adHost
    fun getConfig(): AdvertConfig = adConfig
    fun getLoading(): LoadingDialog = adLoading
    val ployConfig: KitPloyConfig get() = ploy

    fun getTag(): String = tag

    // Replays lifecycle events recorded while ad initialization was suspended.
    fun replayPendingEvents() {
        // getAndSet clears hungUp before replaying, so each replayed callback takes its normal
        // branch instead of queueing itself again.
        if (hungUp.getAndSet(false) && !adHost.isHostDestroyed) {
            for (event in pendingEvents) {
                when (event) {
                    "onCreate" -> onCreate()
                    "onRestart" -> onRestart()
                    "onResume" -> onResume()
                    "onPause" -> onPause()
                    "onDestroy" -> onDestroy()
                }
            }
        }
        // The queue is emptied even when nothing was replayed, for example when the host was
        // already destroyed.
        pendingEvents.clear()
    }

    fun markHangUp() {
        hungUp.set(true)
    }

    fun initAdx() {
        // When ads are off, the stage is disabled or the host is gone, it returns without hanging
        // up, so lifecycle events will run their normal branches.
        if (!AdvertConfig.adEnabled || !enabled || adHost.isHostDestroyed) return
        if (!AdMit.isInitialized()) {
            adxLog.warn(tag, "AdmitStage.initAdx", null, "广告初始化尚未处理，本次[广告会话]初始化被挂起")
            markHangUp()
            return
        }
        if (!getConsent().canRequestAdsOrForce()) {
            adxLog.warn(tag, "AdmitStage.initAdx", null, "隐私政策尚未处理，本次[广告会话]初始化被挂起")
            markHangUp()
            return
        }
        // The hang-up returns above leave initOnce untouched, so onInitializeMobileAds can try again later.
        // Handlers are initialized at most once per stage.
        if (initOnce.getAndSet(false)) {
            adxLog.info(tag, "AdmitStage.initAdx", null, "本次[广告会话]初始化开始...")
            advertManager.initAdHandlers(activity)
            replayPendingEvents()
        }
    }

    fun isDestroyed(): Boolean = adReleased

    fun requestAd(adReq: AdRequest2): Boolean {
        // Loads only if the type is switched on, the stage is enabled, the policy allows this type
        // and placement, and onCreate has marked init done.
        return if (adConfig.isAdTypeOn(adReq.type) && enabled && ploy.isTypeAllowed(adReq.type, adReq.placement) && adInitDone.get())
            advertManager.loadAd(adReq) else false
    }

    override fun showBanner(admitRequest: AdmitRequest): Boolean {
        if (!adInitDone.get() || !enabled || !adConfig.isAdTypeOn("banner") || adHost.isHostDestroyed) return false
        val result = advertManager.showBanner(admitRequest)
        showLog.info(tag, "showBanner", null, result)
        return result
    }

    override fun showInterNative(placement: String?, adTag: String?, onClose: (DialogResult) -> Unit): Boolean {
        if (!adInitDone.get() || !enabled || !adConfig.isAdTypeOn("native") || adHost.isHostDestroyed) return false
        val result = advertManager.showInterNative(placement, adTag, onClose)
        // A successful native-as-interstitial show disarms the next auto interstitial check.
        if (result) ploy.isInterEnabled = false
        showLog.info(tag, "showInterNative", null, result)
        return result
    }

    fun showInterstitialGated(
        isPloy: Boolean = false,
        placement: String? = null,
        adTag: String? = null,
        onClose: (DialogResult) -> Unit
    ): Boolean {
        // Policy-driven calls go through only when priority merge and open-first are both set, and
        // never fall back to native.
        return if (isPloy && ploy.isPriorityMerge && ploy.isOpenFirst)
            showInterstitial(placement, adTag, false, false, false, onClose)
        else if (!isPloy && (!ploy.isPriority || ploy.isPriority && ploy.isOpenFirst))
            showInterstitial(placement, adTag, false, false, ploy.shouldMerge, onClose)
        else
            false
    }

    fun showInterstitialPlain(placement: String?, adTag: String?, onClose: (DialogResult) -> Unit): Boolean {
        return showInterstitial(placement, adTag, false, false, false, onClose)
    }

    fun showInterstitial(
        placement: String?,
        adTag: String?,
        isPloy: Boolean,
        showLoading: Boolean,
        isMergeInterNative: Boolean,
        onClose: (DialogResult) -> Unit = {}
    ): Boolean {
        // isPloy is passed as isAuto, so only policy-driven calls such as the onResume one face
        // the cadence rules.
        if (!canShowInterstitial(isPloy)) return false
        val showInner = {
            val interResult = advertManager.showInterstitial(placement, adTag, onClose)
            var mergeResult = false
            if (interResult) {
                ploy.isInterEnabled = false
                mergeResult = true
            } else if (isMergeInterNative && adConfig.tierRefer.isMergeInterNative) {
                mergeResult = showInterNative(placement, adTag, onClose)
            }
            mergeResult
        }
        // With the loading dialog the method returns true at once, before the ad is attempted; the
        // real result only exists inside the dialog callback.
        val result = if (showLoading) {
            adLoading.show { showInner() }
            true
        } else {
            showInner()
        }
        return result
    }

    override fun showNative(admitRequest: AdmitRequest): Boolean {
        if (!adInitDone.get() || !enabled || !adConfig.isAdTypeOn("native") || adHost.isHostDestroyed) return false
        val result = advertManager.showNative(admitRequest)
        showLog.info(tag, "showNative", null, result)
        return result
    }

    fun showSplashIfEnabled(placement: String?, adTag: String?, onFinish: (Boolean) -> Unit): Boolean {
        if (!ploy.isLaunchSplashOpened) return false
        return showSplash(placement, adTag, onFinish)
    }

    override fun showSplash(placement: String?, adTag: String?, onFinish: (Boolean) -> Unit): Boolean {
        // Unlike the other show methods, this one also refuses when NetworkGuard reports off-serve
        // and does not check for a destroyed host.
        if (!adInitDone.get() || !enabled || !adConfig.isAdTypeOn("splash") || NetworkGuard.isOffServe()) return false
        val result = advertManager.showSplash(placement, adTag, onFinish)
        if (result) ploy.isInterEnabled = false
        showLog.info(tag, "showSplash", null, result)
        return result
    }

    override fun hasInterstitial(placement: String?): Boolean {
        if (!adInitDone.get() || !enabled || !adConfig.isAdTypeOn("interstitial")) return false
        val result = advertManager.hasInterstitial(placement)
        showLog.info(tag, "hasInterstitial", null, result)
        return result
    }

    override fun hasSplash(placement: String?): Boolean {
        if (!adInitDone.get() || !enabled || !adConfig.isAdTypeOn("splash")) return false
        val result = advertManager.hasSplash(placement)
        showLog.info(tag, "hasSplash", null, result)
        return result
    }

    override fun onBecameForeground() {
        if (!AdvertConfig.adEnabled || !enabled || !adInitDone.get()) return
        advertManager.onBecameForeground()
        ploy.isInterEnabled = false
        // Either relaunches the splash Activity with KEY_FROM_FOREGROUND, or, when a splash is
        // already loaded, shows it in place after 100 ms; otherwise no splash is shown.
        if (adConfig.tierRefer.isOnBecameForegroundToSplash && ploy.isSplashOpened && !NetworkGuard.isOffServe()) {
            val intent = Intent(activity, AdMit.mSplashClass)
            intent.putExtra("KEY_FROM_FOREGROUND", true)
            activity.startActivity(intent)
        } else if (ploy.isSplashOpened && hasSplash() && !NetworkGuard.isOffServe()) {
            uiHandler.postDelayed({
                ploy.isInterEnabled = false
                showSplash(onFinish = { })
            }, 100)
        }
    }

    override fun onBecameBackground() {
        if (!AdvertConfig.adEnabled || !enabled || !adInitDone.get()) return
        advertManager.onBecameBackground()
        // Preloads a splash on backgrounding only for the in-place path, so onBecameForeground can
        // find it via hasSplash.
        if (!adConfig.tierRefer.isOnBecameForegroundToSplash && ploy.isSplashOpened && !NetworkGuard.isOffServe())
            requestAd(AdRequest2("splash"))
    }

    override fun onInitializeMobileAds() {
        initAdx()
    }

    fun checkAdInitAndNotify() {
        // Needs some stage's onCreate to have run, the SDK to be ready and the host alive;
        // initNotified makes the notice one-shot.
        if (adSdkStarted.get() && AdMit.isInitialized() && !adHost.isHostDestroyed && initNotified.getAndSet(false)) {
            showLog.info(tag, "AdmitStage.onAdInit", null, "本次[广告会话]初始化完成~~[结束]")
            adHost.onInitAd()
        }
    }

    override fun onCreate() {
        if (!AdvertConfig.adEnabled || !enabled) return
        // The consent listener is registered even while hung up, so consent results can still
        // reach this stage.
        getConsent().registerConsentListener(this)
        if (!hungUp.get()) {
            lifecycleLog.info(tag, "onCreate", null, null)
            advertManager.onCreate()
            // adInitDone is set only here, which is why every gate stays closed until onCreate
            // runs unsuspended.
            adSdkStarted.set(true)
            adInitDone.set(true)
            checkAdInitAndNotify()
        } else {
            lifecycleLog.info(tag, "hangUpOnCreate", null, null)
            pendingEvents.add("onCreate")
            // Only the first hung-up onCreate in the process may start a consent info update, and
            // only if the host needs consent and no request is already flagged.
            if (!consentRequested.getAndSet(true)) {
                if (adHost.isConsentRequired() && !getConsent().isConsentRequest().get()) {
                    getConsent().requestConsentInfoUpdate(activity)
                }
            }
        }
    }

    override fun onRestart() {
        if (!AdvertConfig.adEnabled || !enabled) return
        if (!hungUp.get()) {
            lifecycleLog.info(tag, "onRestart", null, null)
            advertManager.onRestart()
            // On return to the Activity, a flagged consent request with a form available causes
            // the form to be loaded and shown again.
            if (getConsent().isConsentRequest().get() && getConsent().isConsentFormAvailable()) {
                adxLog.warn(tag, "AdmitStage:onCreate", null, "需要用户重新展示授权信息")
                getConsent().loadAndShowConsentFormIfRequired(activity)
            }
        } else {
            lifecycleLog.info(tag, "onRestart", null, null)
            pendingEvents.add("onRestart")
        }
    }

    override fun onResume() {
        if (!AdvertConfig.adEnabled || !enabled) return
        if (!hungUp.get()) {
            lifecycleLog.info(tag, "onResume", null, null)
            if (ploy.isAdPopOpened && adConfig.tierRefer.autoShowInterstitial) {
                showInterstitial(null, null, true, true, false)
            }
            advertManager.onResume()
        } else {
            lifecycleLog.info(tag, "hangUpOnResume", null, null)
            pendingEvents.add("onResume")
        }
    }

    override fun onPause() {
        if (!AdvertConfig.adEnabled || !enabled) return
        if (!hungUp.get()) {
            lifecycleLog.info(tag, "onPause", null, null)
            advertManager.onPause()
        } else {
            lifecycleLog.info(tag, "hangUpOnPause", null, null)
            pendingEvents.add("onPause")
        }
    }

    override fun onDestroy() {
        // Ad teardown and the release flag apply only when enabled, but listener, registry and
        // queue cleanup below always run.
        if (enabled) {
            lifecycleLog.info(tag, "onDestroy", null, null)
            advertManager.onDestroy()
            // Once adReleased is set, AdCallback drops load, show, click and close events.
            adReleased = true
            if (hungUp.get()) {
                pendingEvents.clear()
                lifecycleLog.info(tag, "onDestroy-hangUp-clean", null, null)
            }
        }
        getConsent().unRegisterConsentListener(this)
        stages.remove(tag)
        coordinatorMap.clear()
        listeners.clear()
        pendingEvents.clear()
    }

    override fun onConsentRequestSuccess() {
        if (adHost.isHostDestroyed) return
        adHost.onConsentEvent(ConsentEventEnum.CONSENT_REQUEST_SUCCESS)
        if (adHost.isConsentRequired()) {
            getConsent().loadAndShowConsentFormIfRequired(activity)
        }
    }

    override fun onConsentFormShown() {
        if (adHost.isHostDestroyed) return
        adHost.onConsentEvent(ConsentEventEnum.CONSENT_FORM_SHOW)
    }

    override fun onConsentRequestFail(tag: String) {
        if (adHost.isHostDestroyed) return
        adHost.onConsentEvent(ConsentEventEnum.CONSENT_REQUEST_FAIL)
    }

    override fun onConsentFormDismissed(success: Boolean) {
        if (adHost.isHostDestroyed) return
        // If consent is required and the config switch is off, a non-default consent manager shows
        // the privacy options form instead, and no dismissal event reaches the host.
        if (adHost.isConsentRequired() && !AdvertConfig.getInstance().isConfigSwitchOn) {
            if (getConsent() !is DefaultConsentManager) {
                getConsent().showDefaultPrivacyOptionsForm(activity)
                return
            }
        }
        val state = if (success) ConsentEventEnum.CONSENT_FORM_DISMISSED_SUCCESS
        else ConsentEventEnum.CONSENT_FORM_DISMISSED_FAIL
        adHost.onConsentEvent(state)
    }

    // ──────────────────────────────────────────────
    // Inner classes
    // ──────────────────────────────────────────────

    inner class AdListenerRegistry : AdvertManager.AdListenerRegistry {
        /**
         * Holds one listener per tag: any earlier listener with the same tag is replaced. Walking
         * backwards lets removeAt drop entries without skipping any.
         */
        override fun addListener(adListener: AdListener) {
            synchronized(listeners) {
                for (i in listeners.size - 1 downTo 0) {
                    if (adListener.getTag() == listeners[i].getTag()) listeners.removeAt(i)
                }
                listeners.add(adListener)
            }
        }

        override fun removeListener(adListener: AdListener) {
            listeners.remove(adListener)
        }
    }

    inner class AdCallback(private val tag: String) : AdHandlerListener {
        override fun getTag(): String = tag

        override fun onAdLoad(isCache: Boolean, adInfo: DialogResult) {
            // Checked on the callback thread; the host and tag-matched listeners are then called
            // on the main thread via uiHandler.
            if (adHost.isHostDestroyed || adReleased) return
            val count = AdvertHandler.registry.countAds(adInfo.adType)
            clickLog.info(this@AdmitStage.getTag(), "onAdLoad-x", adInfo, "size:${listeners.size} Adx -> $count")
            uiHandler.post {
                adHost.onAdLoad(adInfo, isCache)
                for (i in listeners.size - 1 downTo 0) {
                    val listener = listeners[i]
                    if (adInfo.adType == listener.getTag()) listener.onAdLoad(isCache, adInfo)
                }
            }
        }

        /**
         * A null adInfo is ignored; failures go only to listeners, not to the host, and are not
         * dropped after release.
         */
        override fun onAdLoadFail(adInfo: DialogResult?, errorMsg: String?) {
            if (adHost.isHostDestroyed) return
            adInfo?.let {
                val key = "${it.platform}-${it.adId}"
                // Failure count is looked up by "platform-adId", e.g. a platform P and id 7 give
                // key "P-7".
                val count = AdvertHandler.registry.getTagCount(key)
                clickLog.error(this@AdmitStage.getTag(), "onAdLoadFail-$count", adInfo, errorMsg)
                uiHandler.post {
                    for (i in listeners.size - 1 downTo 0) {
                        val listener = listeners[i]
                        if (it.adType == listener.getTag()) listener.onAdLoadFail(it, errorMsg)
                    }
                }
            }
        }

        override fun onAdShow(adInfo: DialogResult) {
            // Policy flags are updated before the destroyed check, so a show still disarms auto
            // interstitials after release.
            if (adInfo.adType == "interstitial") {
                ploy.isInterEnabled = false
                ploy.isAuto = false
            } else if (adInfo.adType == "splash") {
                ploy.isInterEnabled = false
                ploy.isSplashEnabled = false
            }
            if (adHost.isHostDestroyed || adReleased) return
            clickLog.info(this@AdmitStage.getTag(), "onAdShow ", adInfo, null)
            uiHandler.post {
                adHost.onAdShow(adInfo)
                for (i in listeners.size - 1 downTo 0) {
                    val listener = listeners[i]
                    if (adInfo.adType == listener.getTag()) listener.onAdShow(adInfo)
                }
            }
        }

        override fun onAdClick(adInfo: DialogResult) {
            if (adHost.isHostDestroyed || adReleased) return
            clickLog.info(this@AdmitStage.getTag(), "AdmitStage:onAdClick", adInfo, null)
            uiHandler.post { adHost.onAdClick(adInfo) }
        }

        override fun onAdClose(adInfo: DialogResult, isRewardSeen: Boolean) {
            if (adHost.isHostDestroyed || adReleased) return
            clickLog.info(this@AdmitStage.getTag(), "onAdClose ", adInfo, "isReward:$isRewardSeen")
            // Unlike the other callbacks, close is delivered on the calling thread, not posted
            // through uiHandler.
            adHost.onAdClose(adInfo, isRewardSeen)
            for (i in listeners.size - 1 downTo 0) {
                val listener = listeners[i]
                if (adInfo.adType == listener.getTag()) listener.onAdClose(adInfo, isRewardSeen)
            }
            // When stageCallback is set, the same ad type is requested again after each close,
            // passing the usual requestAd gates.
            if (stageCallback) {
                requestAd(AdRequest2(adInfo.adType))
            }
        }
    }
}
