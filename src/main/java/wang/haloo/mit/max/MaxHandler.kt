/*
 * Routes AppLovin MAX ad work by parameter.type to per-format methods for loading, availability
 * checks and showing. Loading creates an ad unit and a MAX ad object, attaches a listener class
 * from this package, and starts the load. When that load succeeds, the listener stores the unit in
 * a companion cache. onHasAd checks those caches and prunes units that are no longer available.
 * The show methods take units from the caches, set the base handler listener and placement on
 * them, and display them. init starts the SDK once per process, and its completion callback
 * reports the result to the init listener.
 */
package wang.haloo.mit.max

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.applovin.mediation.MaxAd
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxAppOpenAd
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.sdk.AppLovinPrivacySettings
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration

import wang.haloo.mit.activity.AdMitFullNativeActivity
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.handler.BaseAdHandler
import wang.haloo.mit.handler.adapter.IBannerAdapter
import wang.haloo.mit.max.core.MaxNativeAdViewAdapter
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.BannerAdUnit
import wang.haloo.vpngo.lite.libs.MaxConfig
import wang.haloo.vpngo.lite.libs.InterstitialAdUnit
import wang.haloo.vpngo.lite.libs.NativeAdUnit
import wang.haloo.vpngo.lite.libs.RewardedAdUnit
import wang.haloo.vpngo.lite.libs.SplashAdUnit

@Keep
class MaxHandler : BaseAdHandler(), IBannerAdapter {
    /**
     * The ad caches live in the companion, so every MaxHandler instance and every listener class
     * shares them. They are keyed by ad unit id (parameter.adUnitId). Banner, interstitial, rewarded and
     * splash hold at most one unit per id, and a later load replaces the earlier one. Native holds
     * a list per id, oldest first.
     */
    companion object {
        private const val TAG = "ApplovinHandler"
        /**
         * Becomes true once the SDK completion callback has run.
         */
        private var isInit = false
        /**
         * Guards init so that the privacy flags and initializeSdk run at most once, even when init
         * is called again.
         */
        private var isCreated = false
        val adxLog: AdLogger = AdLogger.create(203)
        val bannerAds: MutableMap<String, BannerAdUnit> = mutableMapOf()
        val nativeAds: MutableMap<String, MutableList<NativeAdUnit>> = mutableMapOf()
        val interstitialAds: MutableMap<String, InterstitialAdUnit> = mutableMapOf()
        val rewardVideoAds: MutableMap<String, RewardedAdUnit> = mutableMapOf()
        val splashAds: MutableMap<String, SplashAdUnit> = mutableMapOf()

        /**
         * Resolved once on first access and then cached. The instance getConfig reads
         * getAdConfig().maxConfig again on every call.
         */
        val config: MaxConfig by lazy { BaseAdHandler.getAdConfig().maxConfig }

        fun onSdkInitialized(initConfig: AppLovinSdkConfiguration) {
            isInit = true
            adxLog.debug(" ================ Applovin 广告初始化成功 回调  isTestModeEnabled:${initConfig.isTestModeEnabled} ================ ")
            // The result is always reported as success, with the country code from the SDK
            // configuration as the message. This may be the first access that resolves the lazy
            // config.
            getOnInitListener().onInitResult(config.group, true, "countryCode:${initConfig.countryCode}")
        }

        @JvmStatic
        @Keep
        fun init(app: Application) {
            // Locks on the TAG string constant, so concurrent init calls check and set isCreated
            // one at a time.
            synchronized(TAG) {
                if (!isCreated) {
                    isCreated = true
                    adxLog.debug(" ================ Applovin 广告初始化即将开始 ================ ")
                    // The privacy settings are applied before getInstance and initializeSdk, so
                    // they are already in place when the SDK starts.
                    AppLovinPrivacySettings.setDoNotSell(false, app)
                    AppLovinPrivacySettings.setHasUserConsent(true, app)
                    AppLovinPrivacySettings.setIsAgeRestrictedUser(false, app)
                    val sdk = AppLovinSdk.getInstance(app)
                    if (AdvertConfig.isDebug) {
                        sdk.settings.setVerboseLogging(true)
                    }
                    sdk.mediationProvider = "max"
                    sdk.initializeSdk {
                        onSdkInitialized(it)
                    }
                }
            }
        }
    }

    override fun getConfig(): MaxConfig {
        return getAdConfig().maxConfig
    }

    fun initializeMobileAdsSdk(activity: Activity) {}

    override fun getBannerViewParameter(): ViewGroup.LayoutParams {
        return ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onInitActivity(activity: Activity) {
    }

    override fun onCreate(activity: Activity, listener: AdHandlerListener) {
        super.onCreate(activity, listener)
    }

    override fun onRestart(activity: Activity, listener: AdHandlerListener) {
        super.onRestart(activity, listener)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        super.onPause(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
    }

    override fun onShowAd(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // Only native, interstitial and reward_video are handled here, and native is shown full
        // screen through onShowInterNative. Banner and splash use onShowBanner and onShowSplash,
        // and any other type returns false.
        return when (parameter.type) {
            "native" -> {
                onShowInterNative(activity, adReq, parameter)
            }

            "interstitial" -> {
                onShowInterstitial(activity, adReq, parameter)
            }

            "reward_video" -> {
                onShowRewardVideo(activity, adReq, parameter)
            }

            else -> false
        }
    }

    override fun onShowBanner(
        activity: Activity,
        parameter: AdParameter,
        admitRequest: AdmitRequest
    ): Boolean {
        // Returns false without touching the cache when the activity can no longer host a view.
        if (activity.isFinishing || activity.isDestroyed) {
            return false
        }
        // With a reusable request and multiUsed above zero, the cached banner is shown but kept
        // until its useCount reaches multiUsed, and then it is removed and marked used. For
        // example, with multiUsed 3, a useCount of 2 keeps it cached with setUsed(false), and a
        // useCount of 3 removes it. In every other case the banner is removed at once.
        val holder = if (admitRequest.reusable && getConfig().bannerCtrl.multiUsed > 0) {
            bannerAds[parameter.adUnitId]?.apply {
                if (useCount >= getConfig().bannerCtrl.multiUsed) {
                    bannerAds.remove(parameter.adUnitId)
                    setUsed(true)
                } else {
                    setUsed(false)
                }
            }
        } else {
            bannerAds.remove(parameter.adUnitId)?.apply {
                setUsed(true)
            }
        }
        if (holder == null) {
            return false
        }
        // Listener and placement are set on every show, so a reused banner reports under the
        // placement of the latest request.
        holder.setListener(getBaseAdvertHandlerListener())
        holder.setPlacement(admitRequest.placement)

        // The view is attached and notifyShown fires only inside the bindAdUnit callback.
        admitRequest.bindAdUnit(holder) {
            it.addView(holder.ad as View)
            holder.notifyShown()
        }

        return true
    }

    override fun onShowSplash(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // The unit leaves the cache before it is shown, so a second call for the same id returns
        // false. If the app-open ad is null or not ready, nothing is shown, yet the method still
        // returns true.
        val ad = splashAds.remove(parameter.adUnitId) ?: return false
        ad.setListener(getBaseAdvertHandlerListener())
        ad.setPlacement(adReq.placement)
        (ad.ad as MaxAppOpenAd?)?.let {
            if (it.isReady) {
                it.showAd()
            }
        }
        return true
    }

    override fun onShowNative(
        activity: Activity,
        parameter: AdParameter,
        admitRequest: AdmitRequest
    ): Boolean {
        val placement = admitRequest.placement
        if (activity.isFinishing || activity.isDestroyed) {
            adxLog.error(
                "ApplovinHandler:$placement",
                "${getConfig().group}:onShowNativeAd",
                msg = "${parameter.type} Activity 已销毁"
            )
            return false
        }
        // Uses the same reuse rule as banners, applied to the oldest unit in this id's list. In
        // the non-reusable branch, the unit is marked used but stays in the list.
        val holder = if (admitRequest.reusable && getConfig().nativeCtrl.multiUsed > 0) {
            nativeAds[parameter.adUnitId]?.firstOrNull()?.apply {
                if (useCount >= getConfig().nativeCtrl.multiUsed) {
                    setUsed(true) // 禁用
                    nativeAds[parameter.adUnitId]?.remove(this)
                } else {
                    setUsed(false)
                }
            }
        } else {
            nativeAds[parameter.adUnitId]?.firstOrNull()?.apply {
                setUsed(true)
            }
        }
        if (holder == null) {
            return false
        }
        // Full-screen native activities keep the unit's existing listener, and every other
        // activity gets the base handler listener.
        if (activity !is AdMitFullNativeActivity) {
            holder.setListener(getBaseAdvertHandlerListener())
        }
        holder.setPlacement(placement)
        val viewAdapter = MaxNativeAdViewAdapter(
            activity,
            admitRequest.templateType,
            admitRequest.adViewStyle
        )
        // holder.ad is force-cast to MaxAd. NativeAdListener caches a unit only after setting ad
        // from a non-null MaxAd.
        val nativeAdView =
            viewAdapter.renderAd(holder.loader, holder.ad!! as MaxAd)

        admitRequest.bindAdUnit(holder) {
            it.addView(nativeAdView)
            holder.notifyShown()
        }
        return true
    }

    /**
     * 以全屏页面展示原生广告
     */
    fun onShowInterNative(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // The unit stays in the cache, and the activity started below receives only the placement.
        // A missing or emptied list for this id returns false.
        val holder = nativeAds[parameter.adUnitId]?.firstOrNull() ?: return false
        holder.setListener(getBaseAdvertHandlerListener())
        holder.setPlacement(adReq.placement)
        AdMitFullNativeActivity.launch(activity, adReq.placement)
        return true
    }

    fun onShowInterstitial(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // Follows the same remove-then-show rule as onShowSplash: a missing unit returns false,
        // and a not-ready ad is silently skipped but still returns true.
        val ad = interstitialAds.remove(parameter.adUnitId) ?: return false
        ad.setListener(getBaseAdvertHandlerListener())
        ad.setPlacement(adReq.placement)
        (ad.ad as MaxInterstitialAd?)?.let {
            if (it.isReady) {
                it.showAd()
            }
        }
        return true
    }

    fun onShowRewardVideo(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // Unlike interstitial and splash, the listener is not reassigned here.
        val ad = rewardVideoAds.remove(parameter.adUnitId) ?: return false
        ad.setPlacement(adReq.placement)
        (ad.ad as MaxRewardedAd?)?.let {
            if (it.isReady) {
                it.showAd()
            }
        }
        return true
    }

    override fun onHasAd(parameter: AdParameter): Boolean {
        return when (parameter.type) {
            "banner" -> {
                onHasBanner(parameter)
            }

            "native" -> {
                onHasNative(parameter)
            }

            "splash" -> {
                onHasSplash(parameter)
            }

            "interstitial" -> {
                onHasInterstitial(parameter)
            }

            "reward_video" -> {
                onHasRewardVideo(parameter)
            }

            else -> false
        }
    }

    /**
     * Sweeps every cached banner, not only this id, destroying and removing any that are no longer
     * available. It then reports whether this id is still present.
     */
    fun onHasBanner(parameter: AdParameter): Boolean {
        // 清理下不可用的广告
        val iterator = bannerAds.iterator()
        while (iterator.hasNext()) {
            val (_, holder) = iterator.next()
            if (!holder.isAvailable) {
                holder.destroy()
                iterator.remove()
            }
        }
        return bannerAds.isNotEmpty() && bannerAds.containsKey(parameter.adUnitId)
    }

    /**
     * Destroys and evicts the cached splash for this id when it is unavailable, so a false result
     * also leaves the slot empty for a new load.
     */
    fun onHasSplash(parameter: AdParameter): Boolean {
        return splashAds[parameter.adUnitId]?.let {
            val hasAd = it.isAvailable
            if (!hasAd) {
                it.destroy()
                splashAds.remove(parameter.adUnitId)
            }
            hasAd
        } ?: return false
    }

    /**
     * Walks the id's list from the oldest unit, destroying and removing unavailable units until it
     * reaches an available one. For example, [expired, ready, expired] drops the first unit and
     * returns true, and the last one is left unchecked.
     */
    fun onHasNative(parameter: AdParameter): Boolean {
        // 清理不可用的广告
        val holders = nativeAds[parameter.adUnitId]
        if (holders.isNullOrEmpty()) return false
        val iterator = holders.iterator()
        while (iterator.hasNext()) {
            val holder = iterator.next()
            if (holder.isAvailable) {
                return true
            }
            holder.destroy()
            iterator.remove()
        }
        return false
    }

    /**
     * Uses the same check-and-evict rule as onHasSplash, applied to interstitialAds.
     */
    fun onHasInterstitial(parameter: AdParameter): Boolean {
        return interstitialAds[parameter.adUnitId]?.let {
            val hasAd = it.isAvailable
            if (!hasAd) {
                it.destroy()
                interstitialAds.remove(parameter.adUnitId)
            }
            hasAd
        } ?: return false
    }

    /**
     * Uses the same check-and-evict rule as onHasSplash, applied to rewardVideoAds.
     */
    fun onHasRewardVideo(parameter: AdParameter): Boolean {
        return rewardVideoAds[parameter.adUnitId]?.let {
            val hasAd = it.isAvailable
            if (!hasAd) {
                it.destroy()
                rewardVideoAds.remove(parameter.adUnitId)
            }
            hasAd
        } ?: return false
    }

    fun onHideBanner(activity: Activity, parent: ViewGroup): Boolean {
        return false
    }

    override fun onLoadAd(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // Each load method returns true as soon as the load starts, and the outcome arrives later
        // through the listener. Unknown types return false.
        return when (parameter.type) {
            "banner" -> {
                onLoadBanner(activity, adReq, parameter)
            }

            "native" -> {
                onLoadNative(activity, adReq, parameter)
            }

            "splash" -> {
                onLoadSplash(activity, adReq, parameter)
            }

            "interstitial" -> {
                onLoadInterstitial(activity, adReq, parameter)
            }

            "reward_video" -> {
                onLoadRewardVideo(activity, adReq, parameter)
            }

            else -> false
        }
    }

    fun onLoadSplash(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        val unit = SplashAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        // Splash, banner and native ads are built with activity.baseContext, while interstitial
        // and rewarded ads are given the activity itself.
        val ad = MaxAppOpenAd(parameter.adUnitId, activity.baseContext)
        ad.setListener(SplashAdListener(unit, parameter, ad))
        ad.loadAd()
        return true
    }

    fun onLoadRewardVideo(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        val unit = RewardedAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        // getInstance is keyed by ad unit id. If it returns the same instance for repeated loads,
        // setListener replaces the listener from the earlier load.
        val ad = MaxRewardedAd.getInstance(parameter.adUnitId, activity)
        ad.setListener(RewardedAdListener(unit, parameter, ad))
        ad.loadAd()
        return true
    }

    fun onLoadInterstitial(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        val unit = InterstitialAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        val ad = MaxInterstitialAd(parameter.adUnitId, activity)
        ad.setListener(InterstitialAdListener(unit, parameter, ad))
        ad.loadAd()
        return true
    }

    fun onLoadBanner(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // The view is given MATCH_PARENT in both directions, whereas getBannerViewParameter
        // reports a WRAP_CONTENT height.
        val view = MaxAdView(parameter.adUnitId, activity.baseContext)
        val unit = BannerAdUnit(view, adReq, parameter, getBaseAdvertHandlerListener())
        view.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        view.visibility = View.VISIBLE
        view.setListener(BannerAdListener(unit, parameter))
        view.loadAd()
        return true
    }

    fun onLoadNative(
        activity: Activity,
        adReq: AdRequest2,
        parameter: AdParameter
    ): Boolean {
        // Each load builds a fresh loader and keeps it on the NativeAdUnit, because onShowNative
        // renders with holder.loader.
        val nativeAdLoader = MaxNativeAdLoader(parameter.adUnitId, activity.baseContext)
        val unit = NativeAdUnit(nativeAdLoader, adReq, parameter, getBaseAdvertHandlerListener())
        // An empty revenue listener is registered, so revenue events are discarded.
        nativeAdLoader.setRevenueListener { }
        nativeAdLoader.setNativeAdListener(NativeAdListener(unit, parameter))
        nativeAdLoader.loadAd()
        return true
    }

}
