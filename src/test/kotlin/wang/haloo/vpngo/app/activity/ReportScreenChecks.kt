/*
 * Drives a connection report screen through one timeline and checks its bound views after each
 * step. It first seeds settings, a stored server, a cached ProxyViewModel and a CONNECTED state,
 * then builds the activity. After that, only VpnStatus calls and main-looper idling move the
 * screen, through duration, traffic, disconnect and a connect attempt that times out. Callers pass
 * the activity class, any extra intent setup, and a way to reach the activity's
 * ConnectedActivityBinding, so one check serves several screens.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.toolkit.extends_.VMStore
import wang.haloo.toolkit.extends_.cache
import wang.haloo.toolkit.extends_.vmFactory
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.vnsdk.R
import wang.haloo.vnsdk.core.ConnectionStatus
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.config.ProxyViewModel
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.ConnectedActivityBinding
import wang.haloo.vpngo.lite.libs.CountryUtils
import wang.haloo.vpngo.utils.storeServer
import wang.haloo.vpngo.vo.PuppyServer

/**
 * The connection report as Home opens it once connected (through the loading screen, sharing its
 * view model): the selected server, the running duration, the halved traffic speed, then the text
 * of each later state.
 */
fun <A : BaseActivity> checkReportScreen(activityClass: Class<A>, extras: Intent.() -> Unit, binding: (A) -> ConnectedActivityBinding) {
    val app = RuntimeEnvironment.getApplication()
    val looper = shadowOf(Looper.getMainLooper())
    // Rate 100 is the setting under which ProxyViewModelTest sees CONNECT_START end in
    // CONNECT_TIMEOUT, which the last step here relies on.
    AppSettings.of(app).connectCtrlRate = 100
    // Server 5 in Tokyo, JP is what the location and city views are expected to show; the country
    // code goes through CountryUtils for its name.
    storeServer(AppSettings.of(app), PuppyServer().apply { id = 5; country = "JP"; city = "Tokyo"; ip = "127.0.0.5"; port = 1194 })
    // The store is cached under "Puppy" before the activity is built, and the model obtained from
    // it is the instance whose start time is set below.
    val store = VMStore().also { cache["Puppy"] = it }
    val model = ViewModelProvider(store, vmFactory)[ProxyViewModel::class.java]
    // The state is set before the activity exists, so the first render already reads "Connect
    // Success".
    VpnStatus.updateState("CONNECTED", "", R.string.state_connected, ConnectionStatus.LEVEL_CONNECTED)

    val intent = Intent(app, activityClass).putExtra(LoadingModel.KEY_FROM_LOAD, true).apply(extras)
    val views = binding(Robolectric.buildActivity(activityClass, intent).setup().get())
    assertEquals(CountryUtils.getCountryName("JP"), views.textLocation.text.toString())
    assertEquals("Tokyo", views.textCountry.text.toString())
    assertEquals("Connect Success", views.connectStatusText.text.toString())
    // connected 1 h 2 min 5 s ago (the view model takes the wall clock, which the looper does not move)
    ProxyViewModel::class.java.getDeclaredField("connectStartTime").apply { isAccessible = true }
        .setLong(model, System.currentTimeMillis() - 3_725_000)
    // One second of looper time is idled before the duration text is read.
    looper.idleFor(Duration.ofSeconds(1))
    assertEquals("01:02:05", views.connectDuration.text.toString())

    // 500000 B/s in and 3000 B/s out, halved: 2.0 Mbps and 12.0 Kbps
    VpnStatus.updateByteCount(500_000, 3_000)
    looper.idle()
    // 500000 halved is 250000 B/s, times 8 is 2,000,000 bit/s, shown as 2.0 Mbps. 3000 halved is
    // 1500 B/s, times 8 is 12,000 bit/s, shown as 12.0 Kbps. By the asserted order, the incoming
    // figure lands in the upload views.
    assertEquals(listOf("2.0", "Mbps", "12.0", "Kbps"), listOf(views.speedUploadNum, views.speedUploadUnit, views.speedDownloadNum, views.speedDownloadUnit).map { it.text.toString() })

    VpnStatus.updateState("DISCONNECTED", "", R.string.state_disconnected, ConnectionStatus.LEVEL_NOTCONNECTED)
    looper.idleFor(Duration.ofSeconds(1))
    assertEquals("Not Connected", views.connectStatusText.text.toString())
    // Disconnecting resets the duration text as well as the status.
    assertEquals("00:00:00", views.connectDuration.text.toString())
    VpnStatus.updateState("CONNECT_START", "", R.string.state_connecting, ConnectionStatus.LEVEL_START)
    // Asserted before any idling, so the "Connecting" text is set within the updateState call
    // itself.
    assertEquals("Connecting", views.connectStatusText.text.toString())
    // Nine seconds of looper time, with no CONNECTED arriving, carry the attempt past its timeout
    // to "Connect Fail".
    looper.idleFor(Duration.ofSeconds(9))
    assertEquals("Connect Fail", views.connectStatusText.text.toString())
}
