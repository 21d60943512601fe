package wang.haloo.mit.gp

import android.app.Activity
import android.app.Application
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.google.android.gms.ads.nativead.NativeAdView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import java.util.concurrent.atomic.AtomicBoolean
import wang.haloo.mit.activity.AdMitFullNativeActivity
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.handler.BaseAdHandler
import wang.haloo.mit.handler.adapter.IBannerAdapter
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AdSizeUtils
import wang.haloo.vpngo.lite.libs.SplashAdUnit
import wang.haloo.vpngo.lite.libs.BannerAdUnit
import wang.haloo.vpngo.lite.libs.InterstitialAdUnit
import wang.haloo.vpngo.lite.libs.NativeAdUnit
import wang.haloo.vpngo.lite.libs.RewardedAdUnit

/**
 * Ad handler for the Admob platform, also acting as the banner adapter; all cached ads live in the
 * companion object, so state survives across handler instances.
 */
@Keep
class GoogleHandler : BaseAdHandler(), IBannerAdapter {

    companion object {
        /**
         * Also used as the lock object in init; it is a string literal, so every synchronized(TAG)
         * in this class locks the same interned object.
         */
        private const val TAG = "GoogleHandler"

        /**
         * Read and written only inside synchronized(TAG), so AdvertConfig.initialize runs at most
         * once per process even when init is called from several threads.
         */
        private var isCreated = false
        /**
         * Shared logger used by every load and show callback below.
         */
        internal val adxLog = AdLogger.create(201)

        // 防止重复初始化判定
        private val isMobileAdsInitializeActivity = AtomicBoolean(false)
        /**
         * Two separate flags: isMobileAdsInitializeActivity makes onInitActivity forward only its
         * first activity, and isMobileAdsInitializeCalled makes MobileAds.initialize run once and
         * is the flag onLoadAd and onShowAd check before doing any work.
         */
        private val isMobileAdsInitializeCalled = AtomicBoolean(false)

        // 缓存广告
        internal val bannerAds = mutableMapOf<String, BannerAdUnit>()
        /**
         * A list per unit id, because several native ads can be cached under one id; the first
         * element is the one served.
         */
        internal val nativeAds = mutableMapOf<String, MutableList<NativeAdUnit>>()
        /**
         * Each of these maps holds at most one unit per ad unit id; a later successful load for
         * the same id overwrites the entry, and the shown code does not destroy the replaced unit.
         */
        internal val interstitialAds = mutableMapOf<String, InterstitialAdUnit>()
        internal val rewardInterstitialAds = mutableMapOf<String, RewardedAdUnit>()
        internal val rewardVideoAds = mutableMapOf<String, RewardedAdUnit>()
        internal val splashAds = mutableMapOf<String, SplashAdUnit>()

        @Keep
        @JvmStatic
        fun init(app: Application) {
            // Class-level lock so two threads cannot both see isCreated as false.
            synchronized(TAG) {
                if (!isCreated) {
                    isCreated = true
                    AdvertConfig.initialize(app)
                }
            }
        }

    }

    @Keep
    override fun getBannerViewParameter(): ViewGroup.LayoutParams {

        return super.getBannerViewParameter()
    }

    /**
     * Only the caller that flips isMobileAdsInitializeCalled from false to true calls
     * MobileAds.initialize. Every later caller gets onInitResult(group, false, ...) instead. The
     * success result is sent as soon as MobileAds.initialize returns, with no completion listener
     * passed to it.
     */
    fun initializeMobileAdsSdk(activity: Activity) {
        if (isMobileAdsInitializeCalled.compareAndSet(false, true)) {
            MobileAds.initialize(activity)
            adxLog.log(activity::class.java.simpleName, "GoogleHandler:initializeMobileAdsSdk", null, "Admob 广告SDK初始化成功")
            getOnInitListener().onInitResult(getConfig().group, true, "msg:Admob 广告SDK初始化成功")
        } else {
            getOnInitListener().onInitResult(getConfig().group, false, "Admob 广告SDK已完成初始化，请勿重复初始化...")
        }
    }

    override fun onCreate(activity: Activity, listener: AdHandlerListener) {
        super.onCreate(activity, listener)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
    }

    /**
     * Maps the type string to a per-format check; any other type, including an unknown or
     * misspelled one, yields false. Each check may destroy and evict expired units as a side
     * effect, so calling it also prunes the caches.
     */
    override fun onHasAd(parameter: AdParameter): Boolean {
        return when (parameter.type) {
            "banner" -> onHasBanner(parameter)
            "native" -> onHasNative(parameter)
            "splash" -> onHasSplash(parameter)
            "reward_interstitial" -> onHasRewardInterstitial(parameter)
            "interstitial" -> onHasInterstitial(parameter)
            "reward_video" -> onHasRewardVideo(parameter)
            else -> false
        }
    }

    /**
     * Unlike the other checks, this sweeps the whole banner cache, not just the requested id:
     * every unit whose isAvailable() is false is destroyed and removed, and only then is the
     * requested id looked up.
     */
    fun onHasBanner(parameter: AdParameter): Boolean {
        // An explicit iterator is used so entries can be removed while walking the map without a
        // concurrent-modification error.
        val iter = bannerAds.iterator()
        while (iter.hasNext()) {
            val entry = iter.next()
            if (!entry.value.isAvailable()) {
                entry.value.destroy()
                iter.remove()
            }
        }
        // The isNotEmpty test is implied by containsKey; the result is true only if the requested
        // id survived the sweep.
        return bannerAds.isNotEmpty() && bannerAds.containsKey(parameter.adUnitId)
    }

    /**
     * Shared pattern for single-unit caches: an available unit means true; an unavailable one is
     * destroyed and evicted, so the next check for that id returns false until a new load
     * succeeds.
     */
    fun onHasInterstitial(parameter: AdParameter): Boolean {
        var hasAd = false
        interstitialAds[parameter.adUnitId]?.also { unit ->
            if (unit.isAvailable()) {
                hasAd = true
            } else {
                unit.destroy()
                interstitialAds.remove(parameter.adUnitId)
            }
        }
        return hasAd
    }

    /**
     * Walks the id's list in order and returns true at the first available unit. Unavailable units
     * before it are destroyed and removed, and units after it are not examined. For example, with
     * [stale, fresh, stale] the first is dropped, the call returns true, and the third stays in
     * the list.
     */
    fun onHasNative(parameter: AdParameter): Boolean {
        nativeAds[parameter.adUnitId]?.also { ads ->
            if (ads.isNotEmpty()) {
                val iterator = ads.iterator()
                while (iterator.hasNext()) {
                    val unit = iterator.next()
                    if (unit.isAvailable()) {
                        return true
                    } else {
                        unit.destroy()
                        iterator.remove()
                    }
                }
            }
        }
        // Reached when there is no list for the id, the list is empty, or every unit in it was
        // stale and has been removed.
        return false
    }

    /**
     * Same check as onHasInterstitial, applied to the rewarded-interstitial cache.
     */
    fun onHasRewardInterstitial(parameter: AdParameter): Boolean {
        var hasAd = false
        rewardInterstitialAds[parameter.adUnitId]?.also { unit ->
            if (unit.isAvailable()) {
                hasAd = true
            } else {
                unit.destroy()
                rewardInterstitialAds.remove(parameter.adUnitId)
            }
        }
        return hasAd
    }

    /**
     * Same check as onHasInterstitial, applied to the rewarded-video cache.
     */
    fun onHasRewardVideo(parameter: AdParameter): Boolean {
        var hasAd = false
        rewardVideoAds[parameter.adUnitId]?.also { unit ->
            if (unit.isAvailable()) {
                hasAd = true
            } else {
                unit.destroy()
                rewardVideoAds.remove(parameter.adUnitId)
            }
        }
        return hasAd
    }

    /**
     * Same check as onHasInterstitial, applied to the app-open (splash) cache.
     */
    fun onHasSplash(parameter: AdParameter): Boolean {
        var hasAd = false
        splashAds[parameter.adUnitId]?.also { unit ->
            if (unit.isAvailable()) {
                hasAd = true
            } else {
                unit.destroy()
                splashAds.remove(parameter.adUnitId)
            }
        }
        return hasAd
    }

    /**
     * getAndSet makes only the first activity forward to initializeMobileAdsSdk; later activities
     * do nothing, so the "already initialized" result from initializeMobileAdsSdk is reached only
     * through direct calls.
     */
    override fun onInitActivity(activity: Activity) {
        if (!isMobileAdsInitializeActivity.getAndSet(true)) {
            initializeMobileAdsSdk(activity)
        }
    }

    /**
     * A true return means a load request was started, not that an ad is ready. The outcome arrives
     * later through the unit's notifyLoaded or notifyLoadFailed.
     */
    override fun onLoadAd(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        // Every load is refused with false before the SDK initialization call has been made.
        if (!isMobileAdsInitializeCalled.get()) {
            adxLog.warn("广告加载警告，Admob 广告SDK尚未初始化")
            return false
        }
        return when (parameter.type) {
            "interstitial" -> onLoadInterstitial(activity, adReq, parameter)
            "reward_interstitial" -> onLoadRewardInterstitial(activity, adReq, parameter)
            "reward_video" -> onLoadRewardVideo(activity, adReq, parameter)
            "splash" -> onLoadSplash(activity, adReq, parameter)
            "banner" -> onLoadBanner(activity, adReq, parameter)
            "native" -> onLoadNative(activity, adReq, parameter)
            else -> false
        }
    }

    /**
     * Builds an AdView on the application context and wraps it in a BannerAdUnit before the
     * request, so each listener callback below reports to that same unit.
     */
    fun onLoadBanner(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        val adView = AdView(activity.applicationContext)
        // 设定广告参数
        val bannerUnit = BannerAdUnit(adView, adReq, parameter, getBaseAdvertHandlerListener())
        adView.adUnitId = parameter.adUnitId
        // The width comes from AdSizeUtils, and the SDK picks the anchored adaptive height for the
        // current orientation.
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, AdSizeUtils.getAdWidth(activity))
        adView.setAdSize(adSize)
        adView.visibility = View.VISIBLE
        adView.adListener = object : AdListener() {
            override fun onAdClicked() {
                adxLog.log("GoogleHandler[${bannerUnit.getUnitId()}]", "onAdClicked", null, "广告点击:${parameter.type}:${parameter.adUnitId}")
                bannerUnit.notifyClick()
            }

            override fun onAdClosed() {
                adxLog.log("GoogleHandler[${bannerUnit.getUnitId()}]", "onAdClosed", null, "广告关闭:${parameter.type}:${parameter.adUnitId}")
                adxLog.debug(" ================ Admob 横幅广告关闭成功 ================ ")
                bannerUnit.notifyClosed()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                adxLog.log("GoogleHandler[${bannerUnit.getUnitId()}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${error.message}")
                // A failed banner never enters bannerAds; only the failure is reported to the
                // unit.
                bannerUnit.notifyLoadFailed(error.message)
            }

            override fun onAdImpression() {
                adxLog.log("GoogleHandler[${bannerUnit.getUnitId()}]", "onAdImpression", null, "广告展示:${parameter.type}:${parameter.adUnitId}")
            }

            override fun onAdLoaded() {
                adxLog.log("GoogleHandler[${bannerUnit.getUnitId()}]", "onBannerAdLoaded", null, "加载成功:${parameter.type}:${parameter.adUnitId}")
                // The banner is cached only after a successful load, replacing any earlier banner
                // under the same id.
                bannerAds[parameter.adUnitId] = bannerUnit
                bannerUnit.notifyLoaded()
            }

            override fun onAdOpened() {
                // Once a banner opens an overlay it is evicted if it is still the cached one for its
                // id, so it is not handed out again.
                adxLog.log("GoogleHandler[${bannerUnit.getUnitId()}]", "onAdOpened", null, "广告打开:${parameter.type}:${parameter.adUnitId}")
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                bannerAds.remove(parameter.adUnitId, bannerUnit)
                // remove(key, value) above drops the entry only if it still maps to this very
                // unit, so a newer banner loaded under the same id is kept.
                bannerUnit.notifyOpened()
            }
        }
        // Create an ad request.
        adView.loadAd(AdRequest.Builder().build())
        // Returns true as soon as the request is issued.
        return true
    }

    /**
     * The unit is created before the SDK call so both callbacks report to it; the InterstitialAd
     * object is attached only on success.
     */
    fun onLoadInterstitial(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        // 设定广告参数
        val interstitialUnit = InterstitialAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        InterstitialAd.load(activity.applicationContext, parameter.adUnitId, AdRequest.Builder().build(), object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adxLog.log("GoogleHandler[${interstitialUnit.getUnitId()}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                    interstitialUnit.notifyLoadFailed(adError.message)
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    adxLog.log("GoogleHandler[${interstitialUnit.getUnitId()}]", "onAdLoaded", null, "加载成功 :${parameter.toString()}")
                    interstitialUnit.setAd(interstitialAd)
                    // Cached only after setAd, so any unit found in interstitialAds already holds
                    // its ad.
                    interstitialAds[parameter.adUnitId] = interstitialUnit
                    interstitialUnit.notifyLoaded()
                }
            })
        return true
    }

    /**
     * Native video starts muted, and the AdChoices icon goes in the top-right corner.
     */
    fun onLoadNative(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        val videoOptions =
            VideoOptions.Builder()
                .setStartMuted(true)
                .build()
        val adOptions = NativeAdOptions.Builder()
            .setVideoOptions(videoOptions)
            .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_RIGHT)
            .build()
        val nativeUnit = NativeAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        val adLoader =
            AdLoader.Builder(activity.applicationContext, parameter.adUnitId)
                .forNativeAd { nativeAd: NativeAd ->
                    // 设定广告参数
                    adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "forNativeAd", null, "加载成功:${parameter}")
                    // The unit receives the NativeAd before it is cached or announced, so the
                    // showing code can read getAd() from any cached native unit.
                    nativeUnit.setAd(nativeAd)
                    // 本平台支持多个，所以进行处理
                    var list = nativeAds[parameter.adUnitId]
                    // If no list exists yet for this id, a new one is created and registered
                    // below, so later loads for the same id append to it.
                    if (null == list) {
                        list = mutableListOf()
                    }
                    if (!nativeAds.containsKey(parameter.adUnitId)) {
                        nativeAds[parameter.adUnitId] = list
                    }
                    // Appended at the end, while the show paths take from the front, so the oldest
                    // loaded native ad is served first.
                    list.add(nativeUnit)
                    nativeUnit.notifyLoaded()
                }
                .withNativeAdOptions(adOptions)
                .withAdListener(object : AdListener() {
                    override fun onAdClicked() {
                        adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "onAdClicked", null, "广告点击:$parameter")
                        nativeUnit.notifyClick()
                    }

                    override fun onAdClosed() {
                        adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "onAdClosed", null, "广告关闭:$parameter")
                    }

                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "Native onAdFailedToLoad", null, "加载失败:$parameter, ${loadAdError.message}")
                        nativeUnit.notifyLoadFailed(loadAdError.message)
                    }

                    override fun onAdImpression() {
                        adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "onAdImpression", null, "广告展示:$parameter")
                    }

                    override fun onAdLoaded() {
                        adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "onAdLoaded", null, "加载成功 backup:$parameter")
                    }

                    override fun onAdOpened() {
                        adxLog.log("GoogleHandler[${nativeUnit.getUnitId()}]", "onAdOpened", null, "广告点打开:$parameter")
                        val list = nativeAds[parameter.adUnitId]
                        // Removes only this unit; other native ads cached under the same id stay
                        // available.
                        list?.remove(nativeUnit)
                        nativeUnit.notifyOpened()
                    }
                }).build()
        adLoader.loadAd(AdRequest.Builder().build())
        return true
    }

    /**
     * Rewarded interstitials reuse RewardedAdUnit but go into their own map,
     * rewardInterstitialAds, so they never mix with rewarded videos.
     */
    fun onLoadRewardInterstitial(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        // 设定广告参数
        val rewardUnit = RewardedAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        RewardedInterstitialAd.load(activity.applicationContext, parameter.adUnitId, AdRequest.Builder().build(), object : RewardedInterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adxLog.log("GoogleHandler[${rewardUnit.getUnitId()}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                    rewardUnit.notifyLoadFailed(adError.message)
                }

                override fun onAdLoaded(rewardedAd: RewardedInterstitialAd) {
                    adxLog.log("GoogleHandler[${rewardUnit.getUnitId()}]", "onAdLoaded", null, "加载成功:${parameter.type}:${parameter.adUnitId}")
                    rewardUnit.setAd(rewardedAd)
                    // Cached only on success, overwriting any earlier unit for this id.
                    rewardInterstitialAds[parameter.adUnitId] = rewardUnit
                    rewardUnit.notifyLoaded()
                }
            })
        return true
    }

    /**
     * Same flow as the rewarded-interstitial load, but through RewardedAd and stored in
     * rewardVideoAds.
     */
    fun onLoadRewardVideo(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        // 设定广告参数
        val rewardUnit = RewardedAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        RewardedAd.load(activity.applicationContext, parameter.adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    adxLog.log("GoogleHandler[${rewardUnit.getUnitId()}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${adError.message}")
                    rewardUnit.notifyLoadFailed(adError.message)
                }

                override fun onAdLoaded(rewardedAd: RewardedAd) {
                    adxLog.log("GoogleHandler[${rewardUnit.getUnitId()}]", "onAdLoaded", null, "加载成功:${parameter.type}:${parameter.adUnitId}")
                    rewardUnit.setAd(rewardedAd)
                    rewardVideoAds[parameter.adUnitId] = rewardUnit
                    rewardUnit.notifyLoaded()
                }
            })
        return true
    }

    /**
     * Splash ads are app-open ads; the loaded AppOpenAd is attached to a SplashAdUnit and cached
     * in splashAds.
     */
    fun onLoadSplash(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        // 设定广告参数
        val splashUnit = SplashAdUnit(adReq, parameter, getBaseAdvertHandlerListener())
        AppOpenAd.load(activity.applicationContext, parameter.adUnitId, AdRequest.Builder().build(), object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    adxLog.log("GoogleHandler[${splashUnit.getUnitId()}]", "onAdFailedToLoad", null, "加载失败:${parameter.type}:${loadAdError.message}")
                    splashUnit.notifyLoadFailed(loadAdError.message)
                }

                override fun onAdLoaded(ad: AppOpenAd) {
                    adxLog.log("GoogleHandler[${splashUnit.getUnitId()}]", "onAdLoaded", null, "加载成功:${parameter.type}:${parameter.adUnitId}")
                    splashUnit.setAd(ad)
                    splashAds[parameter.adUnitId] = splashUnit
                    splashUnit.notifyLoaded()
                }
            })
        return true
    }

    override fun onPause(activity: Activity) {
        super.onPause(activity)
    }

    override fun onRestart(activity: Activity, listener: AdHandlerListener) {
        super.onRestart(activity, listener)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
    }

    /**
     * Only native, interstitial and the two rewarded types are handled here. Banner and splash
     * return false and are shown through onShowBanner and onShowSplash.
     */
    override fun onShowAd(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        if (!isMobileAdsInitializeCalled.get()) {
            adxLog.warn("广告展示警告，Admob 广告SDK尚未初始化")
            return false
        }
        return when (parameter.type) {
            "native" -> onShowInterNative(activity, adReq, parameter)
            "interstitial" -> onShowInterstitial(activity, adReq, parameter)
            "reward_interstitial" -> onShowRewardInterstitial(activity, adReq, parameter)
            "reward_video" -> onShowRewardVideo(activity, adReq, parameter)
            else -> false
        }
    }

    /**
     * Takes a cached banner for the id, binds it to the request's container and reports it shown.
     * Returns false if the activity is going away or no banner is cached.
     */
    override fun onShowBanner(
        activity: Activity,
        parameter: AdParameter,
        admitRequest: AdmitRequest
    ): Boolean {
        val placement = admitRequest.placement
        adxLog.log("GoogleHandler[${placement}]", "${getConfig().group}:onShowAdView", null, "${parameter.type} request showing")
        // Checked before touching the cache, so a banner is not used up on an activity that cannot
        // display it.
        if (activity.isFinishing || activity.isDestroyed) {
            adxLog.log("GoogleHandler[${placement}]", "${getConfig().group}:onShowBanner", null, "${parameter.type} Activity 已销毁")
            return false
        }
        val bannerUnit: BannerAdUnit? =
            if (admitRequest.reusable && getConfig().bannerCtrl.multiUsed > 0) {
                bannerAds[parameter.adUnitId]?.let {
                    // Example with multiUsed = 3: while getUseCount() is 0, 1 or 2 the unit stays
                    // cached and setUsed(false) is called; once it reports 3 or more, the unit is
                    // removed and setUsed(true) is called. Either way it is shown this time.
                    if (it.getUseCount() >= getConfig().bannerCtrl.multiUsed) {
                        bannerAds.remove(parameter.adUnitId)
                        it.setUsed(true)
                    } else {
                        it.setUsed(false)
                    }
                    return@let it
                }
            } else {
                // Single-use path: the banner leaves the cache at once and is marked used.
                bannerAds.remove(parameter.adUnitId)?.also {
                    it.setUsed(true)
                }
            }
        val bannerAd = bannerUnit ?: return false
        // The listener and placement are set on every show, since a reused banner may serve a
        // different placement each time.
        bannerAd.setListener(getBaseAdvertHandlerListener())
        bannerAd.setPlacement(placement)
        // The block receives the container view; the AdView is added first and notifyShown
        // follows.
        admitRequest.bindAdUnit(bannerAd) {
            it.addView(bannerAd.getAd() as View?)
            bannerAd.notifyShown()
        }
        return true
    }

    /**
     * Does not take the native ad out of the cache. It only prepares the first cached unit and
     * launches AdMitFullNativeActivity, which is expected to display it through onShowNative.
     */
    fun onShowInterNative(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        nativeAds[parameter.adUnitId]?.also { adList ->
            adList.firstOrNull()?.also { ad ->
                ad.setListener(getBaseAdvertHandlerListener())
                // The placement set here is the one passed to the full-screen activity, so that
                // activity can find the same placement.
                ad.setPlacement(adReq.placement)
                // Returns true right after launching; whether the ad really shows depends on that
                // activity.
                AdMitFullNativeActivity.launch(activity, adReq.placement)
                return true
            }
        }
        return false
    }

    /**
     * The interstitial is removed before it is shown, so each loaded interstitial can be shown at
     * most once.
     */
    fun onShowInterstitial(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        interstitialAds.remove(parameter.adUnitId)?.also { ads ->
            ads.setListener(getBaseAdvertHandlerListener())
            ads.setPlacement(adReq.placement)
            // The full-screen callback is set before show so that every click, dismiss and show
            // event reaches the unit.
            val unitAd = ads.getAd() as InterstitialAd?
            unitAd?.also { ad: InterstitialAd ->
                ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                    override fun onAdClicked() {
                        adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdClicked", null, "广告点击:${parameter.type}:${parameter.adUnitId}")
                        ads.notifyClick()
                    }

                    override fun onAdDismissedFullScreenContent() {
                        adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.type}:${parameter.adUnitId}")
                        ads.notifyClosed()
                    }

                    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                        adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.type}:${parameter.adUnitId} --> ${adError.message}")
                        ads.notifyShowFailed(adError.message)
                    }

                    override fun onAdImpression() {
                        adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdImpression", null, "广告展示2 onAdImpression:${parameter.type}:${parameter.adUnitId}")
                        super.onAdImpression()
                    }

                    override fun onAdShowedFullScreenContent() {
                        adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.type}:${parameter.adUnitId}")
                        ads.notifyShown()
                    }
                }
                ad.show(activity)
            }
            // Returns true once a unit was taken from the cache, whether or not it held an
            // InterstitialAd.
            return true
        }
        return false
    }

    /**
     * Chooses a cached native unit, builds its view through GoogleNativeAdViewAdapter and binds it
     * to the request's container. Returns false if the activity is going away or nothing is
     * cached.
     */
    override fun onShowNative(activity: Activity, parameter: AdParameter, admitRequest: AdmitRequest): Boolean {
        val placement = admitRequest.placement
        adxLog.log("GoogleHandler[${placement}]", "${getConfig().group}:onShowAdView", null, "${parameter.type} 请求展示")
        if (activity.isFinishing || activity.isDestroyed) {
            adxLog.log("GoogleHandler[${placement}]", "${getConfig().group}:onShowNativeAd", null, "${parameter.type} Activity 已销毁")
            return false
        }
        val nativeUnit: NativeAdUnit? =
            if (admitRequest.reusable && getConfig().nativeCtrl.multiUsed > 0) {
                // Reuse path: the first unit in the list is served. Example with multiUsed = 2:
                // while getUseCount() is below 2 it stays at the front with setUsed(false); once
                // it reaches 2 it is removed from the list and marked used.
                nativeAds[parameter.adUnitId]?.let { adList ->
                    // 使用
                    adList.firstOrNull()?.also { adUnit ->
                        if (adUnit.getUseCount() >= getConfig().nativeCtrl.multiUsed) {
                            adUnit.setUsed(true)
                            nativeAds[parameter.adUnitId]?.also {
                                it.remove(adUnit)
                            }
                        } else {
                            adUnit.setUsed(false)
                        }
                        adUnit
                    }
                }
            } else {
                // Single-use path: the first unit is removed from the list and marked used; an
                // empty list yields null and thus false.
                nativeAds[parameter.adUnitId]?.let { adList ->
                    // 使用
                    adList.removeFirstOrNull()?.also {
                        it.setUsed(true)
                    }
                }
            }
        val adUnit = nativeUnit ?: return false
        // Inside AdMitFullNativeActivity the listener set by onShowInterNative is kept; other
        // activities get the current base listener.
        if (activity !is AdMitFullNativeActivity) {
            adUnit.setListener(getBaseAdvertHandlerListener())
        }
        adUnit.setPlacement(placement)
        val templateType = admitRequest.templateType
        // The adapter builds the native view from the request's template type and style, then
        // fills it from the NativeAd.
        val nativeViewAdapter = GoogleNativeAdViewAdapter(activity, templateType, admitRequest.adViewStyle)
        val nativeAdView = nativeViewAdapter.bindNativeAd(adUnit.getAd()!! as NativeAd)
        admitRequest.bindAdUnit(adUnit) {
            it.addView(nativeAdView)
            adUnit.notifyShown()
        }
        return true
    }

    /**
     * Like the interstitial path, the unit is removed before showing, so a rewarded interstitial
     * is single-use.
     */
    fun onShowRewardInterstitial(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        val ads = rewardInterstitialAds.remove(parameter.adUnitId)
        if (null == ads) {
            return false
        }
        ads.setListener(getBaseAdvertHandlerListener())
        (ads.getAd() as RewardedInterstitialAd?)?.also {
            // The placement is set only when the unit holds an ad; the listener above is set
            // either way.
            ads.setPlacement(adReq.placement)
            it.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                    ads.notifyClick()
                }

                override fun onAdDismissedFullScreenContent() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.toString()}")
                    ads.notifyClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.toString()} --> ${adError.message}")
                    ads.notifyShowFailed(adError.message)
                }

                override fun onAdImpression() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdImpression", null, "广告展示2 onAdImpression:${parameter.toString()}")
                }

                override fun onAdShowedFullScreenContent() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.toString()}")
                    ads.notifyShown()
                }
            }
            // The unit's reward listener is passed to show, so reward events go through the unit
            // rather than the full-screen callback.
            it.show(activity, ads.getRewardListener())
        }
        // True whenever a unit was found in the cache, even if it held no ad.
        return true
    }

    /**
     * Same single-use flow as the rewarded interstitial, using the RewardedAd object from
     * rewardVideoAds.
     */
    fun onShowRewardVideo(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        val ads = rewardVideoAds.remove(parameter.adUnitId) ?: return false
        ads.setListener(getBaseAdvertHandlerListener())
        ads.setPlacement(adReq.placement)
        val rewardAd = ads.getAd() as RewardedAd?
        rewardAd?.also { ad: RewardedAd ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                    ads.notifyClick()
                }

                override fun onAdDismissedFullScreenContent() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.toString()}")
                    ads.notifyClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.toString()} --> ${adError.message}")
                    ads.notifyShowFailed(adError.message)
                }

                override fun onAdImpression() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdImpression", null, "广告展示2 onAdImpression:${parameter.toString()}")
                }

                override fun onAdShowedFullScreenContent() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.toString()}")
                    ads.notifyShown()
                }
            }
            // The reward listener from the unit receives the earned-reward event.
            ad.show(activity, ads.getRewardListener())
        }
        return true
    }

    /**
     * Removes the splash unit first, so each app-open ad shows at most once; no unit cached for
     * the id means false.
     */
    override fun onShowSplash(activity: Activity, adReq: AdRequest2, parameter: AdParameter): Boolean {
        val ads = splashAds.remove(parameter.adUnitId) ?: return false
        ads.setListener(getBaseAdvertHandlerListener())
        ads.setPlacement(adReq.placement)
        val splashAd = ads.getAd() as AppOpenAd?
        splashAd?.also { ad: AppOpenAd ->
            ad.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdClicked() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdClicked", null, "广告点击:${parameter.toString()}")
                    ads.notifyClick()
                }

                override fun onAdDismissedFullScreenContent() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdDismissedFullScreenContent", null, "广告关闭:${parameter.toString()}")
                    ads.notifyClosed()
                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdFailedToShowFullScreenContent", null, "广告展示失败:${parameter.toString()} --> ${adError.message}")
                    ads.notifyShowFailed(adError.message)
                }

                override fun onAdImpression() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdImpression", null, "广告展示:${parameter.toString()}")
                }

                override fun onAdShowedFullScreenContent() {
                    adxLog.log("GoogleHandler[${ads.getUnitId()}]", "onAdShowedFullScreenContent", null, "广告展示:${parameter.toString()}")
                    ads.notifyShown()
                }
            }
            // App-open ads take no reward listener, so show gets only the activity.
            ad.show(activity)
        }
        return true
    }


    fun onHideBanner(activity: Activity, parent: ViewGroup): Boolean {
        return false
    }

    /**
     * Every getConfig() call in this handler, including group and the bannerCtrl and nativeCtrl
     * reuse limits, reads the Admob section of the ad configuration.
     */
    override fun getConfig() = getAdConfig().admobConfig

}
