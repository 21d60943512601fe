/*
 * Turns VpnStatus callbacks into the values held in connectionState. updateState handles each
 * status string: it starts a connection from the stored server and an asset config template, and
 * arms main-thread timeout callbacks on handler. Timeouts and session stops go back out as status
 * strings through VpnStatus.updateStateString, so updateState handles them like any other status.
 * onByteCount ends a connected session once a random number of minutes has passed. stopConnection
 * clears pending callbacks, resets the timing and emits on stopEvents. Server and protocol choices
 * are saved through the settings helpers and mirrored in serverState and protocolState.
 */
package wang.haloo.vpngo.config

import android.app.Application
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.io.StringReader
import kotlin.random.Random
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import wang.haloo.toolkit.config.Configs
import wang.haloo.vnsdk.core.ConfigParser
import wang.haloo.vnsdk.core.ConnectionStatus
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.lite.libs.AssetReader
import wang.haloo.vpngo.lite.libs.BaseAppViewModel
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.CountryUtils
import wang.haloo.vpngo.lite.libs.LiveState
import wang.haloo.vpngo.lite.libs.Logger
import wang.haloo.vpngo.lite.libs.OpenVpnLauncher
import wang.haloo.vpngo.utils.canConnect
import wang.haloo.vpngo.utils.currentServer
import wang.haloo.vpngo.utils.saveProtocol
import wang.haloo.vpngo.utils.savedProtocol
import wang.haloo.vpngo.utils.storeServer
import wang.haloo.vpngo.vo.PuppyServer

/**
 * Listens to VpnStatus state and byte-count callbacks, registered in init and removed when cleared.
 */
class ProxyViewModel(application: Application) : BaseAppViewModel(application),
    VpnStatus.StateListener,
    VpnStatus.ByteCountListener {
    val handler = Handler(Looper.getMainLooper())
    val configs: Configs by lazy { AppSettings.of(application) }
    /**
     * The asset is used as a format template: startConnection fills its first two placeholders
     * with the server ip and port.
     */
    val ovpnConfig: String by lazy {
        AssetReader.readConfig(
            application,
            "inlineConfig.conf",
            configs.configKey()
        )
    }
    val serverState: LiveState<PuppyServer> by lazy { LiveState(currentServer(configs)) }
    val connectionState = LiveState<Int>(1)
    /**
     * With no replay and a one-slot buffer that drops the oldest value, emit never suspends. An
     * event emitted while nothing is collecting is lost.
     */
    val stopEvents: MutableSharedFlow<Boolean> = MutableSharedFlow<Boolean>(
        0,
        1,
        BufferOverflow.DROP_OLDEST
    )

    val protocolState: LiveState<Int> by lazy { LiveState<Int>(savedProtocol(configs)) }
    /**
     * Exposes protocolState as read-only LiveData, so observers cannot call update.
     */
    val protocolLiveState: LiveData<Int> by lazy { protocolState }

    /**
     * Passed to canConnect before it is incremented, so the first CONNECT_START passes 0. It
     * counts every start, whether or not a real connection was attempted.
     */
    private var connectAttempts = 0
    /**
     * Set on CONNECT_START and again on CONNECTED, and reset to 0 on stop, timeout and disconnect.
     * onByteCount measures session age from it.
     */
    var connectStartTime = 0L
        private set
    /**
     * Drawn again from 5 to 20 inclusive on each CONNECTED. 10 applies only until the first
     * connection.
     */
    private var sessionLimitMinutes = 10

    init {
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
    }

    override fun onCleared() {
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
    }


    override fun updateState(
        status: String?,
        message: String?,
        messageResId: Int,
        connectedState: ConnectionStatus?,
        intent: Intent?
    ) {
        val context = getApp().baseContext
        Logger.log("\n\n ======= MyViewModel --> updateState: $status \n\n")
        when (status) {
            "CONNECT_START" -> {
                // Passing null removes every pending runnable, so a timeout left over from an
                // earlier attempt cannot fire during this one.
                handler.removeCallbacksAndMessages(null)
                connectStartTime = System.currentTimeMillis()
                connectionState.update(2)
                if (canConnect(AppSettings.of(context), connectAttempts)) {
                    try {
                        startConnection()
                        // If startConnection returns without throwing, including when no server is
                        // stored, a CONNECT_TIMEOUT is reported after 28 s unless CONNECTED clears
                        // it first.
                        handler.postDelayed({ reportConnectTimeout() }, 28000L)
                    } catch (e: RemoteException) {
                        // An unusable profile or config fails the attempt at once.
                        VpnStatus.logException(e)
                        // startConnection wraps parse, IO and profile-check failures as
                        // RemoteException, so they all end up here.
                        handler.post { reportConnectTimeout() }
                    }
                } else {
                    // No real connection: report a timeout after a short random delay
                    val randomDelay = (4..8).random(Random.Default).toLong()
                    // For example, a draw of 6 gives a delay of 6000 ms.
                    handler.postDelayed({ reportConnectTimeoutDelayed() }, randomDelay * 1000L)
                }
                connectAttempts++
            }

            "CONNECTED" -> {
                // Cancels the 28 s timeout that CONNECT_START scheduled.
                handler.removeCallbacksAndMessages(null)
                connectStartTime = System.currentTimeMillis()
                sessionLimitMinutes = (5..20).random(Random.Default)
                connectionState.update(4)
            }

            "DISCONNECTED" -> {
                // The value set by a timeout (3) survives a later DISCONNECTED, and an
                // already-idle state is not updated again.
                if (connectionState.current() == 1 || connectionState.current() == 3) return
                connectionState.update(1)
                connectStartTime = 0L
            }

            "CONNECT_TIMEOUT" -> {
                handler.removeCallbacksAndMessages(null)
                connectStartTime = 0L
                // If the tunnel is still up, stopConnection leaves the state at 1 instead of the
                // timeout value 3.
                if (VpnStatus.isVpnActive()) {
                    stopConnection()
                    return
                }
                connectionState.update(3)
                connectStartTime = 0L
            }

            "CONNECT_STOP" -> {
                stopConnection()
            }

            "EXITING", "NOPROCESS" -> {}
        }
    }

    override fun updateConnectState(value: String?) {

    }

    override fun onByteCount(
        byteReceivedInSec: Long,
        byteSentInSec: Long,
        byteReceivedTotal: Long,
        byteSentTotal: Long
    ) {
        // Only a connected session (state 4) is checked. Because this runs on every byte-count
        // callback, the check repeats for as long as traffic is reported.
        if (!VpnStatus.isVpnActive()) return
        if (connectionState.current() != 4) return
        // Stop the session once it has run longer than the random time limit
        if (System.currentTimeMillis() - connectStartTime > sessionLimitMinutes * 60 * 1000L) {
            // When this status reaches a registered listener, updateState's CONNECT_STOP branch
            // calls stopConnection.
            VpnStatus.updateStateString(
                "CONNECT_STOP", "",
                wang.haloo.vnsdk.R.string.state_disconnected,
                ConnectionStatus.LEVEL_NOTCONNECTED
            )
        }
    }

    fun saveServer(server: PuppyServer) {
        val context = getApp()
        // The value is stored first and then published. startConnection reads serverState, so the
        // next connection uses this server.
        storeServer(AppSettings.of(context), server)
        serverState.update(server)
    }

    fun setProtocol(protocol: Int) {
        // Does nothing when the value matches the saved one, so observers see no repeated update.
        if (savedProtocol(configs) == protocol) return
        saveProtocol(configs, protocol)
        protocolState.update(protocol)
    }

    fun startConnection() {
        val server = serverState.current()
        // With no server stored, this returns without launching and without throwing.
        if (server == null) return
        val remote = server.ip
        val port = server.port
        val country = CountryUtils.toCountryCode(server.country)
        val content = String.format(ovpnConfig, remote, port)
        val config = ConfigParser()
        try {
            config.parseConfig(StringReader(content))
            val profile = config.convertProfile()
            val context = getApp().baseContext
            val checkResult = profile.checkProfile(context)
            // Any result other than no_error_found is turned into a RemoteException carrying the
            // check's message.
            if (checkResult != wang.haloo.vnsdk.R.string.no_error_found) {
                throw RemoteException(context.getString(profile.checkProfile(context)))
            }

            OpenVpnLauncher.startVpn(profile, context, country)
        } catch (e: IOException) {
            throw RemoteException(e.message)
        } catch (e: ConfigParser.ConfigParseError) {
            throw RemoteException(e.message)
        }
    }

    fun stopConnection() {
        // Clears both kinds of pending timeout so that none fires after the stop.
        handler.removeCallbacksAndMessages(null)
        connectStartTime = 0L
        // Only updates when the state actually changes, which avoids a redundant notification.
        if (connectionState.current() != 1) {
            connectionState.update(1)
        }
        viewModelScope.launch {
            Logger.log("停止连接日志  0000003")
            stopEvents.emit(true)
        }
    }

    companion object {
        /**
         * Runs on the main looper after the random 4–8 s delay and reports CONNECT_TIMEOUT, which
         * updateState then handles.
         */
        private fun reportConnectTimeoutDelayed() {
            VpnStatus.updateStateString(
                "CONNECT_TIMEOUT",
                "",
                wang.haloo.vnsdk.R.string.state_exiting,
                ConnectionStatus.LEVEL_NOTCONNECTED
            )
            Logger.log("=========== postDelayed CONNECT_TIMEOUT ===========")
        }


        /**
         * Posted either 28 s after a launch or at once after a launch failure, and handled by
         * updateState's CONNECT_TIMEOUT branch.
         */
        private fun reportConnectTimeout() {
            VpnStatus.updateStateString(
                "CONNECT_TIMEOUT",
                "",
                wang.haloo.vnsdk.R.string.state_exiting,
                ConnectionStatus.LEVEL_NOTCONNECTED
            )
            Logger.log("=========== postDelayed CONNECT_TIMEOUT ===========")
        }
    }

}
