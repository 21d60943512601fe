/*
 * Drives GoogleConsentManager, installed through initAdMit, through a consent request on a
 * launched page and checks what it reports. The page records each consent event it hears, so its
 * list shows the flow in order: request success, form shown, form dismissed. The agreement is then
 * stored in AppSettings.
 */
package wang.haloo.mit.gp.gdpr

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.idle
import wang.haloo.mit.initAdMit
import wang.haloo.mit.launchPage
import wang.haloo.toolkit.consent.ConsentEventEnum
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.vpngo.lite.libs.AppSettings

@RunWith(AppTestRunner::class)
class GoogleConsentManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun answersAsTheMessagingPlatformSaysAndReportsTheFlowToThePage() {
        initAdMit(app, GoogleConsentManager::class.java)
        val manager = ConsentManager.getINSTANCE()
        assertTrue(manager is GoogleConsentManager)
        // the stand-in's user is outside the consent regions
        assertTrue(manager.canRequestAds())
        assertFalse(manager.isConsentStatusRequired)
        assertFalse(manager.isPrivacyOptionsRequired)
        assertFalse(manager.isConsentFormAvailable)
        assertFalse(manager.isGDPR)

        val page = launchPage()
        manager.requestConsentInfoUpdate(page)
        // Runs the queued main-thread work so the asynchronous callbacks reach the page before the
        // check.
        idle()
        assertEquals(
            listOf(ConsentEventEnum.CONSENT_REQUEST_SUCCESS, ConsentEventEnum.CONSENT_FORM_SHOW, ConsentEventEnum.CONSENT_FORM_DISMISSED_SUCCESS),
            page.consentEvents
        )
        // Dismissing the form records the privacy agreement in the app's settings.
        assertTrue(AppSettings.of(app).isAgreed)
        // the request is made once per manager
        manager.requestConsentInfoUpdate(page)
        idle()
        // The second request adds no events, so the list stays at three entries.
        assertEquals(3, page.consentEvents.size)
    }
}
