/*
 * Tests the gates in front of ad loading and showing on one page: loads are refused offline, a
 * type's load count is capped by maxLoadCounter, and automatic interstitial shows honor the
 * seconds since the last close and a step count. Tests first close any ready interstitials so that
 * each one starts from a known state.
 */
package wang.haloo.mit

import android.net.ConnectivityManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.core.AdmitStage
import wang.haloo.mit.event.AdEventManager
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.vpngo.lite.libs.AdRequest2

/** The rules that loading and showing rest on: no load offline, the daily load limit, the interstitial cool-down. */
@RunWith(AppTestRunner::class)
class AdmitRulesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        initAdMit(app, GoogleConsentManager::class.java)
    }

    /**
     * The AdmitStage kept for the test page under the page's class name.
     */
    private fun stage() = AdmitStage.stages.getValue("AdTestActivity")

    private fun interstitialRequest() = AdRequest2("interstitial", "TAG_ANY", "AdTestActivity")

    /** Shows and closes the interstitials that are ready (the SDKs' caches outlive a test). */
    private fun closeReadyInterstitials(page: AdTestActivity) {
        // Each show uses up one ready ad, so the loop ends once none is left.
        while (page.isInterstitialReady()) {
            assertTrue(page.showInterstitial())
            idle()
            tapFullScreenAd("Close")
        }
    }

    private fun showAndCloseInterstitial(page: AdTestActivity) {
        page.loadInterstitial()
        awaitTrue("interstitial loaded") { page.isInterstitialReady() }
        closeReadyInterstitials(page)
    }

    @Test
    fun nothingLoadsWhileOffline() {
        val page = launchPage()
        val connectivity = shadowOf(page.getSystemService(ConnectivityManager::class.java))
        val online = page.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        val loads = AdEventManager.countLoad(type = "splash")
        // With no active network the load is refused at once.
        connectivity.setActiveNetworkInfo(null)
        assertFalse(page.loadSplash())
        idle()
        // Gives a background load time to happen; the unchanged count shows that none did.
        Thread.sleep(200)
        assertFalse(page.isSplashReady())
        assertEquals(loads, AdEventManager.countLoad(type = "splash"))

        connectivity.setActiveNetworkInfo(online)
        assertTrue(page.loadSplash())
        awaitTrue("splash loaded once online") { page.isSplashReady() }
    }

    @Test
    fun loadsStopAtTheTypesLoadLimit() {
        val page = launchPage()
        val ctrl = AdvertConfig.getInstance().interstitialCtrl
        closeReadyInterstitials(page)
        val loads = AdEventManager.countLoad(type = "interstitial")
        // With the cap one above the current count, exactly one more load is allowed.
        ctrl.maxLoadCounter = (loads + 1).toInt()
        assertTrue(stage().requestAd(interstitialRequest()))
        awaitTrue("loaded and counted") { page.isInterstitialReady() && AdEventManager.countLoad(type = "interstitial") == loads + 1 }
        closeReadyInterstitials(page)

        // The count now equals the cap, so the request is refused; raising the cap by one lets a
        // request through again.
        assertFalse(stage().requestAd(interstitialRequest()))
        ctrl.maxLoadCounter = (loads + 2).toInt()
        assertTrue(stage().requestAd(interstitialRequest()))
    }

    @Test
    fun automaticInterstitialWaitsOutTheCoolDownSinceTheLastCloseAndItsStep() {
        val page = launchPage()
        AdvertConfig.getInstance().interstitialCtrl.apply {
            // A 30 s cool-down with no step and no offset, so only the time since the close
            // decides.
            intSeconds = 30
            intStep = 0
            offset = 0
        }
        showAndCloseInterstitial(page)
        page.loadInterstitial()
        awaitTrue("next interstitial loaded") { page.isInterstitialReady() }

        // right after a show an automatic one only re-arms, then the 30 s since the close hold it back
        assertFalse(stage().canShowInterstitial(true))
        assertFalse(stage().canShowInterstitial(true))
        // With the cool-down at zero the same check passes.
        AdvertConfig.getInstance().interstitialCtrl.intSeconds = 0
        assertTrue(stage().canShowInterstitial(true))

        // a step of 2: two automatic checks are counted and refused, the third may show
        AdvertConfig.getInstance().apply { resetRequestCount(); interstitialCtrl.intStep = 2 }
        assertFalse(stage().canShowInterstitial(true))
        assertFalse(stage().canShowInterstitial(true))
        assertTrue(stage().canShowInterstitial(true))
    }
}
