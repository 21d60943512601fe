/*
 * Runs OpenVpnLauncher under Robolectric with the app's own test runner. The first test parses a
 * three-line client config into a profile and hands it to startVpn with a country label. It then
 * checks the fields startVpn filled in, builds OpenVPNService from the intent startVpn started,
 * and expects listeners to hear exactly one state, CONNECTED, with the VPN counted as active. The
 * listener is registered before startVpn, so no state reported during launch is missed. The second
 * test checks where the VPN executable is looked for.
 */
package wang.haloo.vpngo.lite.libs

import android.content.Intent
import java.io.File
import java.io.StringReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vnsdk.core.ConfigParser
import wang.haloo.vnsdk.core.ConnectionStatus
import wang.haloo.vnsdk.core.OpenVPNService
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.R

@RunWith(AppTestRunner::class)
class OpenVpnLauncherTest {
    @Test
    fun startVpnFillsTheProfileAndTheStartedServiceReportsConnected() {
        val app = RuntimeEnvironment.getApplication()
        val parser = ConfigParser()
        // A minimal client config: one tun device and a single UDP remote on the loopback address,
        // port 1194.
        parser.parseConfig(StringReader("client\ndev tun\nremote 127.0.0.1 1194 udp\n"))
        val profile = parser.convertProfile()
        val states = mutableListOf<Pair<String?, ConnectionStatus?>>()
        VpnStatus.addStateListener(object : VpnStatus.StateListener {
            override fun updateState(state: String?, logMessage: String?, localizedResId: Int, level: ConnectionStatus?, intent: Intent?) {
                states.add(state to level)
            }

            override fun updateConnectState(uuid: String?) {}
        })

        OpenVpnLauncher.startVpn(profile, app, "US")

        assertEquals("US", profile.mName)
        assertEquals(app.packageName, profile.mProfileCreator)
        assertTrue(profile.mAllowedAppsVpnAreDisallowed)
        // Compared as sets, so order and any repeats among the package name and the two arrays do
        // not matter.
        val expected = setOf(app.packageName) + app.resources.getStringArray(R.array.proxy_white_apps) +
            app.resources.getStringArray(R.array.proxy_gms_apps)
        assertEquals(expected, profile.mAllowedAppsVpn)
        // The intent startVpn passed to startService is replayed into a Robolectric-built service,
        // and create() with startCommand(0, 1) runs its onCreate and onStartCommand on the test
        // thread.
        val started = shadowOf(app).nextStartedService
        Robolectric.buildService(OpenVPNService::class.java, started).create().startCommand(0, 1)
        assertEquals(listOf<Pair<String?, ConnectionStatus?>>("CONNECTED" to ConnectionStatus.LEVEL_CONNECTED), states)
        assertTrue(VpnStatus.isVpnActive())
    }

    @Test
    fun executablePathOnSdk35IsInTheNativeLibraryDir() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(
            File(app.applicationInfo.nativeLibraryDir, "libovpnexec.so").path,
            OpenVpnLauncher.resolveExecutablePath(app)
        )
    }
}
