/*
 * Drives the home screen's connect flow with Robolectric and watches the states it publishes
 * through VpnStatus. setUp does several things before each test: it empties VpnStatus's static
 * listener lists by reflection, adds a listener that appends every published state to published,
 * and starts the ad library. It also sets connectCtrlRate, routes bindService for OpenVPNService
 * to a Robolectric-built service binder, and marks the system VPN consent as granted. Each test
 * launches the screen and taps through helpers that wait out the tap debounce and drain the main
 * looper. It then checks dialogs, toasts, labels, published states and the next started screen.
 * tearDown restores the default locale and destroys the screen if a test left it alive.
 */
package wang.haloo.vpngo.app.activity

import android.animation.AnimationHandler
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVpnService
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.toolkit.widgets.UpgradeDialog
import wang.haloo.vnsdk.core.ConnectionStatus
import wang.haloo.vnsdk.core.OpenVPNService
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R
import wang.haloo.vpngo.app.dialog.ProxyBoostDialog
import wang.haloo.vpngo.app.dialog.ProxyProtectDialog
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.CountryUtils
import wang.haloo.vpngo.utils.currentServer
import wang.haloo.vpngo.vo.PuppyServer

@RunWith(AppTestRunner::class)
class HomeActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * idle runs only what is already queued. idleFor also moves the looper clock, which the
     * timeout and dialog pulse tests rely on.
     */
    private val looper = shadowOf(Looper.getMainLooper())
    /**
     * Captured when the test instance is built, so tearDown can restore it after a test changes
     * the default locale.
     */
    private val locale = Locale.getDefault()
    /**
     * Every state string the listener from setUp receives, in order. Tests compare it with whole
     * lists, so any extra or missing state fails them.
     */
    private val published = mutableListOf<String>()
    /**
     * Set by launch and read by tearDown. Every test therefore has to call launch, or tearDown
     * throws on the uninitialized property.
     */
    private lateinit var controller: ActivityController<HomeActivity>

    @Before
    fun setUp() {
        // VpnStatus is static: drop the view models of earlier tests, then record what is published
        for (name in listOf("stateListeners", "byteCountListeners")) {
            (VpnStatus::class.java.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        }
        // Records only the state string and ignores updateConnectState. The state!! makes a null
        // state fail the test.
        VpnStatus.addStateListener(object : VpnStatus.StateListener {
            override fun updateState(state: String?, logMessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?) {
                published += state!!
            }

            override fun updateConnectState(uuid: String?) {}
        })
        initAdMit(app, GoogleConsentManager::class.java)
        // Runs what initAdMit queued on the main looper, so the setting below is written after
        // that work.
        looper.idle()
        // after the config load: no real tunnel, the view model's timeout branch runs
        AppSettings.of(app).connectCtrlRate = 100
        // the engine's service, as bindService reaches it on a phone
        val binder = Robolectric.buildService(OpenVPNService::class.java).create().get()
            .onBind(Intent(OpenVPNService.START_SERVICE))
        // Any bindService for the OpenVPNService component now connects to this binder.
        // leavingTheScreenUnbindsTheEngine counts the resulting connections.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, OpenVPNService::class.java), binder)
        // the app already holds the system's VPN consent
        ShadowVpnService.setPrepareResult(null)
    }

    @After
    fun tearDown() {
        // Restored first because aDisallowedRegionGetsServiceUnavailable sets zh-CN as the
        // JVM-wide default.
        Locale.setDefault(locale)
        // the shared view model store and the flow bus go with the screen
        if (!controller.get().isDestroyed) controller.pause().stop().destroy()
    }

    private fun launch(): HomeActivity {
        // setup runs create, start, postCreate, resume and visible. The idle after it runs what
        // the screen posted while starting.
        controller = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java)).setup()
        looper.idle()
        return controller.get()
    }

    // the taps' debounce runs on the wall clock
    private fun waitTap() = Thread.sleep(1000)

    /**
     * With the in-app consent stored, a connect tap skips the Prompt dialog that the first test
     * expects.
     */
    private fun agreed() = AppSettings.of(app).setVpnPermissionAgreed(true)

    /**
     * Turns the switch on with an organic referrer key and source. theProtectDialogsButtonConnects
     * relies on these to find the protect dialog showing right after launch.
     */
    private fun fullMode() = AppSettings.of(app).apply {
        setSwitchOn(true)
        setReferrerKeys(listOf("organic"))
        setReferrerSource("organic")
    }

    private fun tapConnect(home: HomeActivity) {
        // Waits so this tap is not dropped by the debounce, then drains the looper so the click's
        // work has run before the test checks anything.
        waitTap()
        home.myBinding.optLayout.performClick()
        looper.idle()
    }

    /**
     * Casting fails with ClassCastException when the latest dialog is not an AppCompat
     * AlertDialog.
     */
    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Reads the AppCompat title view. The !! fails the test when the dialog has none.
     */
    private fun title(dialog: AlertDialog) = dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString()

    /** The screen started next: through the loading screen, the target its LoadingModel names. */
    private fun nextScreen(home: Activity): Pair<String, String?> {
        // nextStartedActivity removes the intent it returns, so each call yields the following
        // start. When no start is left it returns null, and the calls below then throw.
        val intent = shadowOf(home).nextStartedActivity
        val model = intent.getSerializableExtra(LoadingModel.KEY_LOADING) as LoadingModel<*>?
        return intent.component!!.shortClassName.substringAfterLast('.') to model?.targetActivity?.simpleName
    }

    @Test
    fun firstTapAsksForConsentDenyKeepsAskingAllowStoresItAndConnects() {
        val home = launch()
        tapConnect(home)
        // No agreement is stored yet, so the first tap shows the Prompt dialog instead of
        // connecting.
        assertEquals("Prompt", title(latestAlert()))
        latestAlert().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        looper.idle()
        assertFalse(AppSettings.of(app).isVpnPermissionAgreed())
        // Denying leaves the flag false and shows the explaining toast.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("To use the connect feature"))

        tapConnect(home)
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        looper.idle()
        assertTrue(AppSettings.of(app).isVpnPermissionAgreed())
        // Only one CONNECT_START is expected, which also proves the denied tap published nothing.
        assertEquals(listOf("CONNECT_START"), published)
        assertEquals("WAIT", home.myBinding.connectText.text.toString())
    }

    @Test
    fun connectWaitsWithTheTimerThenFailsAndOpensTheReportThroughLoading() {
        agreed()
        val home = launch()
        // Before any tap, the label reads OFF.
        assertEquals("OFF", home.myBinding.connectText.text.toString())
        tapConnect(home)
        assertEquals(listOf("CONNECT_START"), published)
        assertEquals("WAIT", home.myBinding.connectText.text.toString())
        assertEquals("Connecting", home.myBinding.homeOptStatus.text.toString())
        // counts down from 30 s
        assertTrue(home.myBinding.connectDuration.text.toString().matches(Regex("00:00:(29|30)")))

        // Nine seconds on the looper clock, well short of the 30 s countdown, already reach the
        // timeout branch with connectCtrlRate set to 100 in setUp.
        looper.idleFor(Duration.ofSeconds(9))
        assertEquals(listOf("CONNECT_START", "CONNECT_TIMEOUT"), published)
        assertEquals("FAIL", home.myBinding.connectText.text.toString())
        assertEquals("00:00:00", home.myBinding.connectDuration.text.toString())
        // The failure opens the history report through the loading screen.
        assertEquals("PuppyLoadingActivity" to "HistoryActivity", nextScreen(home))
    }

    @Test
    fun theSystemVpnConsentIsAskedWhenMissingCancelEndsItAndOkConnects() {
        agreed()
        val consent = Intent("android.net.vpn.SETUP_VPN")
        // A non-null prepare result means the system consent is missing, so the tap starts this
        // intent for a result.
        ShadowVpnService.setPrepareResult(consent)
        val home = launch()
        tapConnect(home)
        var asked = shadowOf(home).nextStartedActivityForResult
        assertEquals(consent.action, asked.intent.action)
        // The cancel is fed back as the activity result. After it, the screen must neither ask
        // again nor publish a state.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_CANCELED, null)
        looper.idle()
        // generateSequence drains every remaining for-result start and stops at the first null.
        // None of them may repeat the consent action.
        assertFalse(generateSequence { shadowOf(home).nextStartedActivityForResult }.any { it.intent.action == consent.action })
        assertTrue(published.isEmpty())

        tapConnect(home)
        asked = shadowOf(home).nextStartedActivityForResult
        // RESULT_OK lets the connect go on to CONNECT_START.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null)
        looper.idle()
        assertEquals(listOf("CONNECT_START"), published)
    }

    @Test
    fun withoutANetworkAToastSaysSoAndNothingStarts() {
        agreed()
        val home = launch()
        // Set after launch, so startup sees a network and only the tap finds none.
        shadowOf(app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        tapConnect(home)
        assertEquals("you have no internet connection", ShadowToast.getTextOfLatestToast())
        assertTrue(published.isEmpty())
    }

    @Test
    fun connectedShowsOnAndATapStopsBackToOff() {
        val home = launch()
        // Publishing CONNECTED to VpnStatus also reaches the recording listener, which is why
        // CONNECTED heads the list checked below.
        VpnStatus.updateState("CONNECTED", "", wang.haloo.vnsdk.R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED)
        looper.idle()
        assertEquals("ON", home.myBinding.connectText.text.toString())
        // Reaching the connected state opens the connected report through the loading screen.
        assertEquals("PuppyLoadingActivity" to "ConnectedActivity", nextScreen(home))

        tapConnect(home)
        // A tap while connected stops the tunnel instead of starting it.
        assertEquals(listOf("CONNECTED", "CONNECT_STOP"), published)
        assertEquals("OFF", home.myBinding.connectText.text.toString())
        assertEquals("Not Connected", home.myBinding.homeOptStatus.text.toString())
    }

    @Test
    fun aDisallowedRegionGetsServiceUnavailable() {
        agreed()
        // With zh-CN as the default locale, the connect tap must show a refusal and publish
        // nothing.
        Locale.setDefault(Locale("zh", "CN"))
        val home = launch()
        tapConnect(home)
        assertEquals("Service Unavailable", title(latestAlert()))
        assertTrue(published.isEmpty())
    }

    @Test
    fun cardsOpenTheirScreensAndAreBlockedWhileConnecting() {
        agreed()
        val home = launch()
        waitTap()
        home.myBinding.serverLayout.performClick()
        // The server card goes through the loading screen to the server list.
        assertEquals("PuppyLoadingActivity" to "MainActivity", nextScreen(home))
        // the protocol's load switch is off by default: straight to the screen
        waitTap()
        home.myBinding.serverProtocol.performClick()
        assertEquals("LinkProtocolActivity" to null, nextScreen(home))
        waitTap()
        home.myBinding.serverHelps.performClick()
        assertEquals("LinkHelpsActivity" to null, nextScreen(home))

        // After this tap the state is connecting, and every card is then blocked.
        tapConnect(home)
        for (card in listOf(home.myBinding.serverLayout, home.myBinding.serverProtocol, home.myBinding.serverHelps)) {
            // Cleared so the toast checked is the one this click showed, not one left by the
            // previous card.
            ShadowToast.reset()
            waitTap()
            card.performClick()
            assertEquals("The server is Connecting", ShadowToast.getTextOfLatestToast())
            // Null means the blocked click started no screen.
            assertNull(shadowOf(home).nextStartedActivity)
        }
    }

    @Test
    fun leavingTheScreenUnbindsTheEngine() {
        launch()
        assertEquals(1, shadowOf(app).boundServiceConnections.size)
        controller.pause().stop().destroy()
        assertTrue(shadowOf(app).boundServiceConnections.isEmpty())
    }

    @Test
    fun backClosesTheProtectAndBoostDialogsAndStopsTheirPulse() {
        // the pulses run with the clock, as on a phone, not to their end at each idle
        ShadowChoreographer.setPaused(true)
        val home = launch()
        // AnimationHandler's private list of running animation callbacks, read by reflection to
        // find the pulses.
        val running = AnimationHandler::class.java.getDeclaredField("mAnimationCallbacks").apply { isAccessible = true }
        // Counts the started ObjectAnimators that target this button: one while its dialog shows,
        // none after it closes.
        fun pulses(button: View) = (running.get(AnimationHandler.getInstance()) as List<*>)
            .filter { it is ObjectAnimator && it.target === button && it.isStarted }
        // Each dialog is paired with the id of its pulsing button, and the same checks run for
        // both.
        for ((dialog, button) in listOf(ProxyProtectDialog(home) to R.id.protectBtn, ProxyBoostDialog(home) to R.id.proxyBtn)) {
            dialog.show()
            looper.idleFor(Duration.ofMillis(100))
            assertEquals(1, pulses(dialog.findViewById(button)).size)
            // Back must both dismiss the dialog and stop its animation. A dismissed dialog with a
            // running pulse fails the last assertion.
            dialog.onBackPressed()
            looper.idleFor(Duration.ofMillis(100))
            assertFalse(dialog.isShowing)
            assertEquals(0, pulses(dialog.findViewById(button)).size)
        }
    }

    @Test
    fun theReportMenuOpensTheHistory() {
        val home = launch()
        waitTap()
        // The report menu entry starts the history screen directly, so no loading model is present
        // and the second part is null.
        shadowOf(home).clickMenuItem(R.id.action_report)
        assertEquals("HistoryActivity" to null, nextScreen(home))
    }

    @Test
    fun theUpgradeDialogShowsOnlyAboveVersion13301() {
        // An upgrade dialog must stay hidden at 13301 and show at 13302, so the screen's
        // comparison has to be strictly greater.
        AppSettings.of(app).setLatestVersionCode(13301)
        launch()
        assertFalse(ShadowDialog.getShownDialogs().any { it is UpgradeDialog })
        // Destroyed here so the second launch starts fresh. tearDown then closes the second
        // screen.
        controller.pause().stop().destroy()

        AppSettings.of(app).setLatestVersionCode(13302)
        launch()
        assertTrue(ShadowDialog.getShownDialogs().any { it is UpgradeDialog && it.isShowing })
    }

    @Test
    fun theProtectDialogsButtonConnects() {
        agreed()
        fullMode()
        val home = launch()
        // With fullMode set, the protect dialog is the latest dialog right after launch. The cast
        // fails if it is not.
        val dialog = ShadowDialog.getLatestDialog() as ProxyProtectDialog
        assertTrue(dialog.isShowing)
        waitTap()
        // The protect button closes the dialog and starts the connect.
        dialog.findViewById<Button>(R.id.protectBtn).performClick()
        looper.idle()
        assertFalse(dialog.isShowing)
        assertEquals(listOf("CONNECT_START"), published)
        assertEquals("WAIT", home.myBinding.connectText.text.toString())
    }

    @Test
    fun aServerChosenInTheListIsSavedAndConnects() {
        agreed()
        val home = launch()
        val server = PuppyServer().apply { id = 3; country = "GB"; city = "London"; ip = "127.0.0.3"; port = 1194 }
        // Posted on the server selection event with the screen's lifecycleScope.
        IFlowBus.getEventBus("KEY_EVENT_SERVER_SELECTED").post(home.lifecycleScope, server)
        looper.idle()
        // The selection is stored so currentServer reads id 3 back. The country label shows GB's
        // name, and a connect starts.
        assertEquals(3, currentServer(AppSettings.of(app)).id)
        assertEquals(CountryUtils.getCountryName("GB"), home.myBinding.textServerCountry.text.toString())
        assertEquals(listOf("CONNECT_START"), published)
    }
}
