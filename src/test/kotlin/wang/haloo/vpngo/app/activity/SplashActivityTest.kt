package wang.haloo.vpngo.app.activity

import android.os.Looper
import com.applovin.sdk.AppLovinSdk
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import wang.haloo.mit.AdMit
import wang.haloo.mit.awaitTrue
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.findText
import wang.haloo.toolkit.consent.ConsentEventEnum
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.lite.libs.AppSettings

/** The start as AppConfig (the manifest's Application) and the launcher run it. */
@RunWith(AppTestRunner::class)
class SplashActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private val looper = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() {
        // the splash's progress bar runs with the clock, as on a phone, not to its end at each idle
        ShadowChoreographer.setPaused(true)
        // AdMit started once in this JVM, with the first test's Application: the MAX SDK stand-in
        // is pointed at this one so that it sees its activities
        AppLovinSdk.getInstance(app)
    }

    @Test
    fun firstStartOpensThePolicy() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().get()
        assertTrue(splash.isFinishing)
        assertEquals(PolicyActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun coldStartShowsTheSplashAdAndClosingItGoesHome() {
        AppSettings.of(app).apply {
            isPolicyAccepted = true
            // full mode: the referrer switch on and the source among the keys
            isSwitchOn = true
            setReferrerKeys(listOf("gclid"))
            referrerSource = "gclid"
        }
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        looper.idleFor(Duration.ofSeconds(3))
        val ad = ShadowDialog.getLatestDialog()
        assertTrue("an ad shows over the splash", ad != null && ad.isShowing)
        assertNull(shadowOf(app).nextStartedActivity)

        closeAds()
        assertEquals(HomeActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun returnFromTheBackgroundShowsTheSplashOverTheApp() {
        AppSettings.of(app).isPolicyAccepted = true
        val page = Robolectric.buildActivity(LinkHelpsActivity::class.java).setup()
        looper.idleFor(Duration.ofSeconds(3))
        page.pause().stop()
        looper.idleFor(Duration.ofSeconds(1))
        page.start()
        looper.idle()
        val again = shadowOf(app).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, again.component!!.className)
        assertTrue(again.getBooleanExtra("KEY_FROM_FOREGROUND", false))

        // the splash over the app finishes and so shows the page below; nothing new opens
        val splash = Robolectric.buildActivity(SplashActivity::class.java, again).setup().get()
        looper.idleFor(Duration.ofSeconds(6))
        closeAds()
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun consentGivenInTheFormBeforeTheJumpLetsTheBarRunOn() {
        AppSettings.of(app).isPolicyAccepted = true
        awaitTrue("AdMit started") { AdMit.isInitialized() }
        // no ad loads, so only the bar leads on
        AdMit.disableAds()
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            val bar = splash.myBinding.splashProgressbar
            looper.idleFor(Duration.ofSeconds(1))
            splash.onConsentEvent(ConsentEventEnum.CONSENT_FORM_SHOW)
            val held = bar.progress
            looper.idleFor(Duration.ofSeconds(3))
            assertEquals(held, bar.progress)

            splash.onConsentEvent(ConsentEventEnum.CONSENT_FORM_DISMISSED_SUCCESS)
            looper.idleFor(Duration.ofSeconds(2))
            assertTrue(bar.progress > held)
        } finally {
            AdvertConfig.adEnabled = true
        }
    }

    /** Taps Close on the placeholder ads on screen; their dialogs report the close a moment later. */
    private fun closeAds() {
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { findText(it.window!!.decorView, "Close")!!.performClick() }
        looper.idleFor(Duration.ofSeconds(1))
    }
}
