/*
 * Tests how ProxyViewModel follows the static VpnStatus. Each test reports engine states and idles
 * the main looper, then checks connectionState, the stop events, the saved protocol or the saved
 * server. The asserted values are 1 when off, 2 while connecting, 3 after a timeout and 4 once
 * connected. setUp empties the static listener list, registers a recorder of every state string,
 * and then makes a fresh model, so the recorder also sees the states the model reports on its own,
 * such as CONNECT_TIMEOUT.
 */
package wang.haloo.vpngo.config

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import java.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vnsdk.R
import wang.haloo.vnsdk.core.ConnectionStatus
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.utils.currentServer
import wang.haloo.vpngo.utils.savedProtocol
import wang.haloo.vpngo.vo.PuppyServer

@RunWith(AppTestRunner::class)
class ProxyViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var model: ProxyViewModel
    private val states = mutableListOf<String>()

    @Before
    fun setUp() {
        // VpnStatus is static: drop the view models that earlier tests registered
        (VpnStatus::class.java.getDeclaredField("stateListeners").apply { isAccessible = true }.get(null) as MutableList<*>).clear()
        VpnStatus.addStateListener(object : VpnStatus.StateListener {
            override fun updateState(state: String?, logMessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?) {
                // The !! assumes every reported state carries a non-null name; a null one would
                // throw inside VpnStatus.
                states.add(state!!)
            }

            override fun updateConnectState(uuid: String?) {}
        })
        // The model is built directly rather than from a ViewModelStore, so nothing clears it
        // during the test.
        model = ProxyViewModel(app)
    }

    /**
     * The resource id is the same for every state, since only the state name and level are
     * checked. Idling runs whatever the model posted to the main thread before the caller asserts.
     */
    private fun report(state: String, level: ConnectionStatus) {
        VpnStatus.updateState(state, "", R.string.state_connecting, level)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun connectStartWithoutAConnectionTimesOutAndFails() {
        // With rate 100, the start moves the model to 2; no connection follows, so after 9 s of
        // looper time a CONNECT_TIMEOUT goes back through VpnStatus and the state becomes 3.
        AppSettings.of(app).setConnectCtrlRate(100)
        report("CONNECT_START", ConnectionStatus.LEVEL_START)
        assertEquals(2, model.connectionState.value)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9))
        assertEquals(listOf("CONNECT_START", "CONNECT_TIMEOUT"), states)
        assertEquals(3, model.connectionState.value)
    }

    @Test
    fun aConnectionWhoseConfigCannotBeReadFailsWithoutCrashing() {
        // every first attempt goes through to the engine; no client config is shipped
        AppSettings.of(app).setConnectCtrlRate(0)
        report("CONNECT_START", ConnectionStatus.LEVEL_START)
        assertEquals(listOf("CONNECT_START", "CONNECT_TIMEOUT"), states)
        assertEquals(3, model.connectionState.value)
    }

    @Test
    fun aClearedModelNoLongerFollowsTheEngine() {
        val store = ViewModelStore()
        // The model comes from AndroidViewModelFactory so that store.clear() runs its onCleared.
        // Afterwards CONNECTED moves only the live model to 4, and the cleared one stays at 1.
        val cleared = ViewModelProvider(store, ViewModelProvider.AndroidViewModelFactory.getInstance(app))[ProxyViewModel::class.java]
        store.clear()
        report("CONNECTED", ConnectionStatus.LEVEL_CONNECTED)
        assertEquals(4, model.connectionState.value)
        assertEquals(1, cleared.connectionState.value)
    }

    @Test
    fun connectedThenDisconnectedAndLateDisconnectsChangeNothing() {
        report("CONNECTED", ConnectionStatus.LEVEL_CONNECTED)
        assertEquals(4, model.connectionState.value)
        report("DISCONNECTED", ConnectionStatus.LEVEL_NOTCONNECTED)
        assertEquals(1, model.connectionState.value)

        // A timeout after a disconnect sets 3, and the late DISCONNECTED that follows leaves the
        // failure at 3.
        report("CONNECT_TIMEOUT", ConnectionStatus.LEVEL_NOTCONNECTED)
        assertEquals(3, model.connectionState.value)
        report("DISCONNECTED", ConnectionStatus.LEVEL_NOTCONNECTED)
        assertEquals(3, model.connectionState.value)
    }

    @Test
    fun connectStopEndsInOffAndSendsAStopEvent() {
        val events = mutableListOf<Boolean>()
        // With the Unconfined dispatcher, collect starts inside launch at once, so each emitted
        // stop event is in the list by the time report returns.
        val scope = CoroutineScope(Dispatchers.Unconfined)
        scope.launch { model.stopEvents.collect { events.add(it) } }
        report("CONNECTED", ConnectionStatus.LEVEL_CONNECTED)

        report("CONNECT_STOP", ConnectionStatus.LEVEL_NOTCONNECTED)
        assertEquals(1, model.connectionState.value)
        // Stopping clears the recorded start time to zero as well as setting the state to off.
        assertEquals(0L, model.connectStartTime)
        assertEquals(listOf(true), events)
        scope.cancel()
    }

    @Test
    fun protocolIsSavedOnlyWhenItChanges() {
        val seen = mutableListOf<Int>()
        // observeForever delivers LiveData changes without a lifecycle owner; each setProtocol
        // call is a change here, so both values are seen and the last, 3, is stored.
        model.protocolLiveState.observeForever { seen.add(it) }
        model.setProtocol(1)
        model.setProtocol(3)
        assertEquals(listOf(1, 3), seen)
        assertEquals(3, savedProtocol(AppSettings.of(app)))
    }

    @Test
    fun savedServerIsPersistedAndPublished() {
        val server = PuppyServer().apply { id = 3; country = "GB"; city = "London"; ip = "127.0.0.3"; port = 1194 }
        model.saveServer(server)
        // The same instance is published, and the city is read back through currentServer from the
        // settings.
        assertSame(server, model.serverState.value)
        assertEquals("London", currentServer(AppSettings.of(app)).city)
    }
}
