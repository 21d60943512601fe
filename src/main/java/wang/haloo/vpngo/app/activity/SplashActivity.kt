/*
 * Runs the launch screen: a progress bar fills over a set time while a splash or interstitial ad
 * loads, and then the screen either shows that ad or leaves. Several triggers lead into tryJump:
 * the end of the animation, an ad that loadAd finds already cached, and a qualifying load in
 * onAdLoad. jumpGuard lets only the first of these choose between showing the ad and going home.
 * toHomeActivity is reached from tryJump, ad close, ad click and consent dismissal, and homeGuard
 * lets only its first call navigate or finish. Consent form events pause and resume the bar.
 */
package wang.haloo.vpngo.app.activity

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.DecelerateInterpolator
import android.widget.ProgressBar
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.system.exitProcess
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.toolkit.consent.ConsentEventEnum
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.vpngo.lite.libs.AppPolicy
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.DialogResult
import wang.haloo.vpngo.lite.libs.EventLogger
import wang.haloo.vpngo.lite.libs.IntentFactory
import wang.haloo.vpngo.lite.libs.Logger
import wang.haloo.vpngo.lite.libs.SplashBinding
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.lite.libs.TierUtils

class SplashActivity : BaseActivity() {

    /**
     * Bound to the main looper, so the delayed tryJump calls posted by loadAd run on the UI
     * thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Counts onAdLoad calls on this screen. From the second call on, any load with shouldShow
     * triggers tryJump whatever its tier.
     */
    private var loadCount = 0

    private lateinit var progressView: ProgressBar
    private lateinit var animator: ValueAnimator

    override val myBinding by lazy { SplashBinding.inflate(layoutInflater) }

    /**
     * Read once from the launching intent. It is false when the extra is absent, which means a
     * cold launch.
     */
    private val isFromForeground: Boolean by lazy { intent.getBooleanExtra("KEY_FROM_FOREGROUND", false) }

    /**
     * Stays true until the first tryJump gets past its consent check. Once cleared, later triggers
     * do nothing, and the consent handler reads it to tell whether a jump has already happened.
     */
    private val jumpGuard = AtomicBoolean(true)
    /**
     * getAndSet lets only the first toHomeActivity call navigate or finish; later calls only
     * cancel the animator.
     */
    private val homeGuard = AtomicBoolean(true)

    override val isBackPressEnabled: Boolean
        get() {
            return !isFromForeground
        }

    override fun onInitToolBar() {
        ployConfig {
            setEnabled(false)
        }

        // Goes full screen and uses a dark status-bar font only outside night mode, so the icons
        // contrast with the background.
        com.gyf.immersionbar.ImmersionBar.with(this, false).apply {
            fullScreen(true)
            statusBarDarkFont(!isNightMode(this@SplashActivity))
            init()
        }

        registerBackPressed {

        }

    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        super.onInitValue(savedInstanceState)
        ployConfig {
            setEnabled(false)
        }
        // Until the privacy policy is accepted the policy screen comes first; its agree opens the
        // splash again.
        if (!AppSettings.of(this).isPolicyAccepted) {
            navigateTo(IntentFactory.create(this, PolicyActivity::class)) { finish() }
        }
    }

    override fun initData() {
        // Wait times are in seconds: 10 for a cold launch with ads switched on, 7 with them off,
        // and 5 when opened from the foreground.
        val splashTime = if (!isFromForeground) {
            if (AppSettings.of(this).adSwitch()) 10 else 7
        } else {
            5
        }
        progressView = myBinding.splashProgressbar
        // Starts at 4 so the bar is never empty; with splashTime 10 it reaches 100 after 10000 ms.
        animator = ValueAnimator.ofInt(4, 100)
        // Converts seconds to milliseconds, for example 7 becomes 7000 ms.
        animator.duration = splashTime * 1000L
        // A factor of 1.3 makes the bar move quickly at first and slow towards 100.
        animator.interpolator = DecelerateInterpolator(1.3f)
        animator.addUpdateListener {
            progressView.progress = it.animatedValue as Int
        }
        animator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {

            }

            // The timer is the fallback trigger. Animator.cancel also reaches this callback, so
            // the cancels in toHomeActivity and onDestroy land here too, and jumpGuard stops
            // repeats from acting.
            override fun onAnimationEnd(animation: android.animation.Animator) {
                tryJump()
            }

            override fun onAnimationCancel(animation: android.animation.Animator) {

            }

            override fun onAnimationRepeat(animation: android.animation.Animator) {

            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Relies on initData having set the lateinit animator before the activity is destroyed.
        if (animator.isStarted) {
            animator.cancel()
        }
    }

    override fun onResume() {
        super.onResume()

        // A paused animator still counts as started, so returning to the screen after a consent
        // pause does not restart the bar from 4.
        if (!animator.isStarted) {
            animator.start()
        }
    }

    override fun onAdShow(adInfo: DialogResult) {
        // Only cold-launch shows are logged; they are tagged firstSplash and success is always 1.
        if (!isFromForeground) {
            if (adInfo.adType == "splash" || adInfo.adType == "interstitial") {
                val params = Bundle().apply {
                    putString("ad_platform", adInfo.platform)
                    putString("ad_format", adInfo.adType)
                    putString("ad_unit_name", adInfo.adId)
                    putString("ad_source", "firstSplash")
                    putInt("success", 1)
                }
                EventLogger.logEvent("haloo_ad_show_splash", params)
            }
        }
    }

    override fun loadAd() {
        super.loadAd()
        myBinding.splashLoadingText.text = "loading..."
        Logger.log("启动页广告初始化啦拉拉啦案例阿拉案例")
        // If an ad of the chosen kind is already cached, the jump waits 2000 ms so the bar stays
        // visible. Otherwise loading starts, and onAdLoad or the animation end decides later.
        if (shouldShowInterstitial) {
            if (isInterstitialReady()) {
                mainHandler.postDelayed(
                    {
                        tryJump()
                    },
                    2000
                )
            } else {
                loadInterstitial()
            }
        } else {
            if (isSplashReady()) {
                mainHandler.postDelayed(
                    {
                        tryJump()
                    },
                    2000
                )
            } else {
                loadSplash()
            }
        }
    }

    /**
     * While the consent dialog is showing, this returns without clearing jumpGuard, so a later
     * trigger or the consent dismissal can still jump.
     */
    @Synchronized
    private fun tryJump() {
        if (ConsentManager.isShowingPolicyDialog().get()) {
            return
        }

        if (jumpGuard.compareAndSet(true, false)) {

            // Freezes the bar while the ad is up; toHomeActivity cancels it later.
            animator.pause()

            if (shouldShowInterstitial) {
                if (isInterstitialReady()) {
                    // When the ad shows, leaving waits for onAdClose or onAdClick. A failed show
                    // or a missing ad goes home at once.
                    if (showInterstitial()) {

                    } else {
                        Logger.log("启动页跳转 ======= 002")
                        toHomeActivity()
                    }
                } else {
                    Logger.log("启动页跳转 ======= 002")
                    toHomeActivity()
                }

            } else {
                if (isSplashReady()) {
                    if (showSplash()) {

                    } else {
                        Logger.log("启动页跳转 ======= 003")
                        toHomeActivity()
                    }
                } else {
                    Logger.log("启动页跳转 ======= 003")
                    toHomeActivity()
                }
            }

        }
    }

    @Synchronized
    private fun toHomeActivity() {
        // The cancel runs before the guard check, so every call stops the bar, even a repeated
        // one.
        animator.cancel()

        if (!homeGuard.getAndSet(false)) return

        if (isFromForeground) {
            finish()
        } else {
            // The splash finishes only from navigateTo's callback, once the home screen has been
            // requested.
            navigateTo(IntentFactory.create(this, HomeActivity::class)) {
                finish()
            }
        }
    }

    override fun onAdClose(adInfo: DialogResult, isRewardSeen: Boolean) {
        // The ad shown over the splash is done: leave as a click would.
        if (adInfo.adType == "splash" || adInfo.adType == "interstitial") {
            toHomeActivity()
        }
    }

    override fun onAdClick(adInfo: DialogResult) {
        if (adInfo.adType == "splash" || adInfo.adType == "interstitial") {
            // A click while the consent policy dialog is open does not leave the screen.
            if (!ConsentManager.isShowingPolicyDialog().get()) {
                Logger.log("启动页跳转 ======= 004")
                toHomeActivity()
            }
        }
    }

    override fun onAdLoad(adInfo: DialogResult, shouldShow: Boolean) {
        super.onAdLoad(adInfo, shouldShow)

        loadCount++
        //加载次数叠加

        if (adInfo.adType == "interstitial" && shouldShowInterstitial) {
            if (shouldShow) {
                // 高价展示
                if (loadCount > 1) {
                    tryJump()
                } else if (TierUtils.contains(AdvertConfig.getInstance().tierRefer.tierModeHigh, adInfo.tier)) {
                    tryJump()
                }
            }

        } else {
            if (shouldShow && adInfo.adType == "splash") {
                // 高价展示
                if (loadCount > 1) {
                    tryJump()
                } else if (TierUtils.contains(AdvertConfig.getInstance().tierRefer.tierModeHigh, adInfo.tier)) {
                    tryJump()
                }
            }
        }

    }


    private val shouldShowInterstitial: Boolean
        get() {
            // True only when the ad switch is on and the remote flag for the current launch kind
            // is set. For example, a cold launch with isSplashToInterstitial on uses
            // interstitials; otherwise it uses splash ads.
            return AppSettings.of(this).adSwitch() && ((isFromForeground && AdvertConfig.getInstance().tierRefer.isOnBecameForegroundToInterstitial) ||
                (!isFromForeground && AdvertConfig.getInstance().tierRefer.isSplashToInterstitial))


        }

    override fun onConsentEvent(event: ConsentEventEnum) {
        when (event) {

            ConsentEventEnum.CONSENT_FORM_SHOW -> {
                // Holds the bar while the consent form is on screen.
                if (animator.isRunning) {
                    animator.pause()
                }
            }

            ConsentEventEnum.CONSENT_FORM_DISMISSED_SUCCESS -> {
                // Runs only when consent is granted. If no jump has happened yet, it jumps at once
                // when the ad is ready, or else resumes the bar. If a jump already cleared
                // jumpGuard, it goes straight home.
                if (AppPolicy.instance.isConsentGranted) {
                    if (jumpGuard.get()) {
                        if (shouldShowInterstitial) {
                            if (isInterstitialReady()) {
                                tryJump()
                            } else if (animator.isPaused) {
                                animator.resume()
                            }
                        } else {
                            if (isSplashReady()) {
                                tryJump()
                            } else {
                                if (animator.isPaused) {
                                    animator.resume()
                                }
                            }
                        }
                    } else {
                        Logger.log("启动页跳转 ======= 001")
                        toHomeActivity()
                    }
                }
            }

            ConsentEventEnum.CONSENT_FORM_DISMISSED_FAIL -> {
                // 终止当前activity
                finish()
                // Calling exitProcess after finish ends the whole app process, not just this
                // screen.
                exitProcess(0)
            }

            else -> {
            }
        }
    }
}
