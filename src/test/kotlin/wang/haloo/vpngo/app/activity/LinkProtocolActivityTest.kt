/*
 * Tests the protocol choice screen, launched with KEY_FROM_LOAD as when it comes through the
 * loading screen. Clicking a radio button stores a protocol number in AppSettings. Without auto
 * reconnect, the screen then asks in an AlertDialog and finishes only after the positive button.
 * With auto_reconnect stored in ISPKV, it posts true on the reconnect event and finishes without a
 * dialog. close destroys the screen after each test.
 */
package wang.haloo.vpngo.app.activity

import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.toolkit.config.ISPKV
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppSettings

@RunWith(AppTestRunner::class)
class LinkProtocolActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by launch and read by close, so each test has to launch the screen.
     */
    private lateinit var controller: ActivityController<LinkProtocolActivity>

    // the ad library started as the application starts it
    @Before
    fun startAds() {
        initAdMit(app, GoogleConsentManager::class.java)
    }

    // Home opens the screen through the loading screen, which hands on KEY_FROM_LOAD
    private fun launch(): LinkProtocolActivity {
        controller = Robolectric.buildActivity(
            LinkProtocolActivity::class.java,
            Intent(app, LinkProtocolActivity::class.java).putExtra(LoadingModel.KEY_FROM_LOAD, true)
        ).setup()
        return controller.get()
    }

    // The shared view model store goes with its last screen, so the next test starts afresh
    @After
    fun close() {
        controller.pause().stop().destroy()
    }

    @Test
    fun choosingAProtocolSavesItAndAsksToGoBack() {
        val activity = launch()
        // With no choice made yet, Auto is the checked option.
        assertTrue(activity.myBinding.radioAuto.isChecked)

        activity.myBinding.radioTcp.performClick()
        // TCP is stored as 3 right on the click, before the dialog is answered.
        assertEquals(3, AppSettings.of(app).protocol)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals(app.getString(R.string.text_protocol_dialog_content), dialog.findViewById<TextView>(android.R.id.message)!!.text)
        // The screen stays open until the dialog is answered.
        assertFalse(activity.isFinishing)

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button queued; only after that is the screen finishing.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withAutoReconnectTheChoicePostsTheReconnectEventAndCloses() {
        // Stored before launch, so the screen sees the flag from its start.
        ISPKV.INSTANCE.put("auto_reconnect", true)
        val activity = launch()
        val events = mutableListOf<Any>()
        // Registered with the activity as owner, this collects every payload posted on the
        // reconnect event.
        IFlowBus.getEventBus("KEY_EVENT_SERVER_RECONNECT").register(activity) { events.add(it) }

        activity.myBinding.radioUdp.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // UDP is stored as 4.
        assertEquals(4, AppSettings.of(app).protocol)
        assertEquals(listOf<Any>(true), events)
        assertTrue(activity.isFinishing)
        // The latest dialog is not an AlertDialog, so the confirmation was skipped.
        assertFalse(ShadowDialog.getLatestDialog() is AlertDialog)
    }
}
