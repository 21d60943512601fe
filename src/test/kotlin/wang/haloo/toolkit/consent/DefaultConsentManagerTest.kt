/*
 * Exercises DefaultConsentManager, the app's own consent dialog, through the ConsentManager
 * singleton. setUp clears the policy-dialog flag and installs a new manager. It also registers a
 * listener that appends each callback to events, so each test can compare the exact callback order
 * after tapping the dialog's buttons. The main looper only advances by hand, so the dialog and the
 * delayed request answer take effect only after idle or idleFor.
 */
package wang.haloo.toolkit.consent

import android.app.Activity
import android.os.Looper
import android.widget.Button
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.ConsentListener

@RunWith(AppTestRunner::class)
class DefaultConsentManagerTest {
    private val app = RuntimeEnvironment.getApplication()
    private val events = mutableListOf<String>()
    private lateinit var manager: ConsentManager
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        // The showing flag lives on ConsentManager itself rather than on the manager, so it is
        // reset before each new manager is installed.
        ConsentManager.isShowingPolicyDialog().set(false)
        ConsentManager.initialize(app, DefaultConsentManager::class.java)
        manager = ConsentManager.getINSTANCE()
        manager.registerConsentListener(object : ConsentListener {
            override fun onConsentRequestSuccess() { events += "requestSuccess" }
            override fun onConsentFormShown() { events += "shown" }
            override fun onConsentFormDismissed(isAgree: Boolean) { events += "dismissed:$isAgree" }
            override fun onInitializeMobileAds() { events += "initAds" }
        })
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The latest dialog must be showing before the tap; idle after the click lets the dismissal
     * run, and the dialog must then be closed.
     */
    private fun clickInDialog(id: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(id).performClick()
        idle()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun freshUserAgreesInTheDefaultDialog() {
        // A fresh user has not agreed, so ads cannot be requested even with force, and consent is
        // required.
        assertFalse(manager.canRequestAdsOrForce())
        assertTrue(manager.isConsentStatusRequired)

        manager.loadAndShowConsentFormIfRequired(activity)
        idle()
        // While the dialog is up the form counts as unavailable; after a decline it reads as
        // available again, as the next test checks.
        assertFalse(manager.isConsentFormAvailable)
        clickInDialog(R.id.confirm_button)

        assertTrue(AppSettings.of(app).isAgreed && manager.canRequestAds())
        assertFalse(ConsentManager.isShowingPolicyDialog().get())
        // the ads SDK is started once, before the listeners hear of the dismissal
        assertEquals(listOf("shown", "initAds", "dismissed:true"), events)
    }

    @Test
    fun decliningStoresNothingAndStartsNoAds() {
        // The privacy options form opens the same dialog, so the decline path is exercised through
        // it.
        manager.showPrivacyOptionsForm(activity)
        idle()
        clickInDialog(R.id.cancel_button)

        assertFalse(AppSettings.of(app).isAgreed)
        assertFalse(manager.canRequestAdsOrForce())
        assertEquals(listOf("shown", "dismissed:false"), events)
        assertTrue(manager.isConsentFormAvailable)
    }

    @Test
    fun requestUpdateReportsSuccessOnceTwoSecondsLater() {
        // Two calls in a row still give a single success, reported 2000 ms after the call: nothing
        // at 1999 ms, one event by 5 s.
        manager.requestConsentInfoUpdate(activity)
        manager.requestConsentInfoUpdate(activity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999))
        assertEquals(emptyList<String>(), events)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(listOf("requestSuccess"), events)

        // a user who already agreed gets the ads SDK started without waiting
        AppSettings.of(app).setAgreePrivacy(true)
        // A new manager is installed after agreeing, so its request sees the stored agreement.
        ConsentManager.initialize(app, DefaultConsentManager::class.java)
        ConsentManager.getINSTANCE().registerConsentListener(object : ConsentListener {
            override fun onInitializeMobileAds() { events += "initAds" }
        })
        ConsentManager.getINSTANCE().requestConsentInfoUpdate(activity)
        // The earlier requestSuccess stays in the shared list; the new manager adds initAds at
        // once, with no looper time passing.
        assertEquals(listOf("requestSuccess", "initAds"), events)
    }
}
