/*
 * Checks the two RemoteConfig implementations against the release XML defaults. Each is
 * initialized with callbacks that append to inits and loads. Initialization reports at once. The
 * load or fetch runs on the config's own thread and posts its activated and updated flags to the
 * main looper, which the test advances by hand. Each test cancels the schedule at its end.
 */
package wang.haloo.toolkit.core.remoteconfig

import android.os.Looper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.toolkit.usecase.gp.GoogleRemoteConfig
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.XmlDefaults

@RunWith(AppTestRunner::class)
class RemoteConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    private val inits = mutableListOf<Boolean>()
    private val loads = mutableListOf<Pair<Boolean, Boolean>>()
    private val mainLooper = shadowOf(Looper.getMainLooper())


    /**
     * Lists the group name of each entry in the ads array.
     */
    private fun groups(config: JsonObject) = config.getAsJsonArray("ads").map { it.asJsonObject["group"].asString }


    @Test
    fun defaultConfigParsesTheXmlDefaultAndLoadsTwoSecondsLater() {
        val config = DefaultRemoteConfig(app, R.xml.remote_config_release)
        config.initialize({ inits += it }, { activated, updated -> loads += activated to updated })
        assertEquals(listOf(true), inits)

        val adx = config.getConfig(RemoteConfig.XML_TAG_ADX_CONFIG, JsonObject::class.java)
        assertEquals(listOf("adMob", "max"), groups(adx))
        // The second group, max, holds six units.
        assertEquals(6, adx.getAsJsonArray("ads")[1].asJsonObject.getAsJsonArray("units").size())

        // the scheduled load runs on the config's own thread 200 ms after init and posts to the main thread
        Thread.sleep(1000)
        mainLooper.idleFor(Duration.ofMillis(1900))
        assertEquals(emptyList<Pair<Boolean, Boolean>>(), loads)
        mainLooper.idleFor(Duration.ofMillis(100))
        assertEquals(listOf(true to true), loads)
        config.cancelScheduleConfig()
    }

    @Test
    fun googleConfigGivesTheXmlDefaultWhenNothingWasFetched() {
        val config = GoogleRemoteConfig(app, R.xml.remote_config_release)
        config.initialize({ inits += it }, { activated, updated -> loads += activated to updated })
        mainLooper.idle()
        assertEquals(listOf(true), inits)

        // the scheduled fetch runs on the config's own thread and reports on the main thread
        repeat(250) {
            mainLooper.idle()
            if (loads.isNotEmpty()) return@repeat
            Thread.sleep(20)
        }
        // the fetch succeeds but activates nothing new
        assertEquals(listOf(true to false), loads)
        // The expected value is the raw adx_config entry from the same XML, parsed as JSON.
        val expected = JsonParser.parseString(XmlDefaults.load(app, R.xml.remote_config_release)["adx_config"])
        assertEquals(expected, config.getConfig("adx_config", JsonObject::class.java))
        config.cancelScheduleConfig()
    }
}
