/*
 * Checks that, under DefaultConsentManager, a page's onInitAd waits for privacy consent and its
 * native ad loads once consent is given.
 */
package wang.haloo.mit

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.toolkit.consent.DefaultConsentManager

/** A page's ads wait for consent, and start once the consent manager lets ads be requested. */
@RunWith(AppTestRunner::class)
class AdmitStageConsentTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun adsWaitForConsentAndStartWhenItIsGiven() {
        initAdMit(app, DefaultConsentManager::class.java)
        val page = launchPage()
        idle()
        // The looper is idled first, so a start that did not need consent would already have run.
        assertFalse(page.adsReady)

        // agreePrivacy(true) lets ads be requested; after a looper turn onInitAd has run and the
        // native view loads.
        ConsentManager.getINSTANCE().agreePrivacy(true)
        idle()
        assertTrue(page.adsReady)
        awaitTrue("native ad shown") { findText(page.myBinding.admitNativeView, "A placeholder ad") != null }
    }
}
