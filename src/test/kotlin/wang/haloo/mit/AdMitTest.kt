/*
 * Runs the ad library end to end under Robolectric: each test starts AdMit through initAdMit,
 * opens an AdTestActivity page and drives loads and shows through it, through the page's
 * AdmitStage or through the platform handlers. Loads and shows finish on later looper turns, so
 * checks go through idle and awaitTrue, and full-screen ads are handled by tapping texts in the
 * latest dialog. Handler caches such as GoogleHandler.bannerAds are reached through the handler
 * classes and may still hold ads from earlier tests.
 */
package wang.haloo.mit

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertSame
import wang.haloo.mit.activity.AdMitFullNativeActivity
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.core.AdmitStage
import wang.haloo.mit.event.AdEventManager
import wang.haloo.mit.gp.GoogleHandler
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.handler.BaseAdHandler
import wang.haloo.mit.max.MaxHandler
import wang.haloo.mit.widget.BannerCardView
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AdInitListener
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.NativeAdUnit

/** The ad jobs on the stand-in SDKs, after AdMit.initialize with the default config, as the app's pages run them. */
@RunWith(AppTestRunner::class)
class AdMitTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // GoogleConsentManager lets the page's ads start during launch, which the adsReady checks
        // below rely on.
        initAdMit(app, GoogleConsentManager::class.java)
    }

    @Test
    fun defaultAdxConfigReachesAdvertConfig() {
        val config = AdvertConfig.getInstance()
        assertEquals(setOf("adMob", "max"), config.platformConfigs.keys)
        // One interstitial unit per platform; they are sorted so the check ignores the order in
        // which the platforms come back.
        assertEquals(
            listOf("adMob-interstitial", "max-interstitial"),
            config.getMatchingParameters(AdRequest2("interstitial")).map { it.adUnitId }.sorted()
        )
        assertEquals(6, config.maxConfig.parameters.size)
        assertEquals("adMob", config.admobConfig.parametersOf("splash", "TAG_ANY").single().group)
        assertEquals(30, config.interstitialCtrl.intSeconds)
        assertEquals(1, config.admobConfig.interstitialCtrl.maxFill)
        assertEquals(3, config.tierRefer.maxErrorNum)
        assertTrue(config.tierRefer.isOnBecameForegroundToSplash)
        assertEquals("WeightRule", config.tierRefer.tigerRibbon)
        assertTrue(AdvertConfig.adEnabled)
        assertEquals(90, AdvertConfig.coolDownDays)
        assertTrue(AppSettings.of(app).isSwitchOn)
    }

    @Test
    fun interstitialLoadsShowsClosesAndIsCounted() {
        val page = launchPage()
        assertTrue(page.adsReady)
        page.loadInterstitial()
        awaitTrue("interstitial loaded") { page.isInterstitialReady() }
        val closed = mutableListOf<String>()
        // The callback receives the closed ad's info, and recording its adType lets the test check
        // that closing fired it exactly once.
        assertTrue(page.showInterstitial { closed += it.adType })
        idle()
        assertEquals("interstitial", page.shown.last().adType)
        // Tapping the "Ad" label counts a click before Close dismisses the dialog.
        tapFullScreenAd("Ad")
        tapFullScreenAd("Close")
        assertEquals(listOf("interstitial"), closed)
        awaitTrue("load, show and click counted") {
            AdEventManager.countLoad(type = "interstitial") == 1L && AdEventManager.countShow(type = "interstitial") == 1L &&
                AdEventManager.countClick(type = "interstitial") == 1L
        }
        assertFalse(page.isInterstitialReady())
    }

    @Test
    fun bannerRequestFillsItsContainer() {
        val page = launchPage()
        val banner = BannerCardView(page)
        page.myBinding.root.addView(banner)
        banner.requestAd()
        awaitTrue("banner shown") { banner.childCount == 1 && findText(banner, "Ad") != null }
        assertEquals("banner", page.shown.last().adType)
    }

    @Test
    fun anOpenedBannerLeavesTheNewerOneCachedForItsUnit() {
        // banners from AdMob alone, none cached yet
        AdvertConfig.getInstance().getMatchingParameters(AdRequest2("banner")).first { it.group == "max" }.weight = 0
        // These caches may hold banners from earlier tests, so they are emptied before this test
        // relies on them.
        GoogleHandler.bannerAds.clear()
        MaxHandler.bannerAds.clear()
        val page = launchPage()
        val banner = BannerCardView(page)
        page.myBinding.root.addView(banner)
        banner.requestAd()
        awaitTrue("banner shown") { findText(banner, "Ad") != null }
        // A second banner request through the page's stage, tagged with the page's name; the newer
        // ad it loads is cached under its unit id.
        assertTrue(AdmitStage.stages.getValue("AdTestActivity").requestAd(AdRequest2("banner", "TAG_ANY", "AdTestActivity")))
        awaitTrue("a newer banner cached") { GoogleHandler.bannerAds.containsKey("adMob-banner") }
        val newer = GoogleHandler.bannerAds["adMob-banner"]
        // the shown banner opens its overlay, as a tap on it does
        (findText(banner, "Ad")!!.parent as AdView).adListener!!.onAdOpened()
        // Opening the shown banner leaves the newer cached one in place: remove returns that same
        // object.
        assertSame(newer, GoogleHandler.bannerAds.remove("adMob-banner"))
    }

    @Test
    fun maxNativeShowsFindNoAdInAListTheSweepEmptied() {
        val page = launchPage()
        val unit = AdParameter("gone-native", "native", "TAG_ANY")
        // A NativeAdUnit with no ad (null) is the only entry cached for this unit id.
        MaxHandler.nativeAds["gone-native"] = mutableListOf(NativeAdUnit(AdRequest2("native"), unit, null))
        val max = MaxHandler()
        // the unit holds no ad: the sweep drops it and keeps the emptied list
        assertFalse(max.onHasAd(unit))
        assertFalse(max.onShowAd(page, AdRequest2("native"), unit))
        // a non-reusable request in a view
        assertFalse(max.onShowNative(page, unit, BannerCardView(page).bannerRequest))
    }

    @Test
    fun theInitListenerHearsAPlatformsInitResult() {
        // a page's start has initialized AdMob
        val page = launchPage()
        val results = mutableListOf<Boolean>()
        BaseAdHandler.setAdInitListener(object : AdInitListener {
            override fun onInitResult(group: String, success: Boolean, detail: String?) {
                results += success
            }
        })
        // a second init does nothing and says so
        (BaseAdHandler.createHandler("adMob") as GoogleHandler).initializeMobileAdsSdk(page)
        // The listener is set through the class, so it is removed here to keep it from hearing
        // later tests.
        BaseAdHandler.setAdInitListener(null)
        // results holds a single false: only the repeated init was heard, because the page's own
        // init came before the listener was set.
        assertEquals(listOf(false), results)
    }

    @Test
    fun nativeViewInTheLayoutLoadsAndShowsAnAd() {
        val page = launchPage()
        val nativeView = page.myBinding.admitNativeView
        // The native view was registered with the page in onInitAd, and its ad arrives on a later
        // looper turn.
        awaitTrue("native ad shown") { findText(nativeView, "A placeholder ad") != null }
        assertEquals("native", page.shown.last().adType)
    }

    @Test
    fun splashShowsOnce() {
        // The splash of a cold start is shown in full mode only: referrer switch on, source among the keys.
        AppSettings.of(app).apply {
            isSwitchOn = true
            setReferrerKeys(listOf("gclid"))
            referrerSource = "gclid"
        }
        val page = launchPage()
        assertTrue(page.loadSplash())
        awaitTrue("splash loaded") { page.isSplashReady() }
        val finished = mutableListOf<Boolean>()
        // The callback gets true when the splash finishes after Close.
        assertTrue(page.showSplashOnce { finished += it })
        idle()
        tapFullScreenAd("Close")
        assertEquals(listOf(true), finished)
        // A second call shows nothing and returns false, so finished keeps one entry.
        assertFalse(page.showSplashOnce { finished += it })
    }

    @Test
    fun fullScreenNativeOpensAndCloses() {
        val page = launchPage()
        // Waits until the page's own native view holds its ad before loading another native ad.
        awaitTrue("the page's native view filled") { findText(page.myBinding.admitNativeView, "A placeholder ad") != null }
        page.loadNative()
        // showInterNative returns false until a native ad is ready, so it is retried until it
        // starts the full-screen page.
        awaitTrue("native loaded") { AdmitStage.stages.getValue("AdTestActivity").showInterNative(null, null) { closed += it.adType } }
        // Robolectric records the started activity instead of running it, and the test builds the
        // activity from that intent.
        val intent = shadowOf(page).nextStartedActivity
        assertEquals(AdMitFullNativeActivity::class.java.name, intent.component!!.className)
        val full = Robolectric.buildActivity(AdMitFullNativeActivity::class.java, intent).setup().get()
        awaitTrue("full-screen native shown") { findText(full.myBinding.admitNativeView, "A placeholder ad") != null }
        // Clicking close finishes the full-screen page and fires the callback with the native
        // type.
        full.findViewById<android.view.View>(R.id.closeBtn).performClick()
        idle()
        assertTrue(full.isFinishing)
        assertEquals(listOf("native"), closed)
    }

    /**
     * JUnit makes a new instance of the class for each test, so this list starts empty in every
     * test.
     */
    private val closed = mutableListOf<String>()
}
