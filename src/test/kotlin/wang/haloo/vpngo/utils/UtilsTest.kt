/*
 * Checks three helpers of the utils package against the app's AppSettings: speed formatting, the
 * connect rate control and the device-country check.
 */
package wang.haloo.vpngo.utils

import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.vpngo.lite.libs.AppSettings

@RunWith(AppTestRunner::class)
class UtilsTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each use calls AppSettings.of afresh, and a rate set through one result must be
     * seen through the next.
     */
    private val configs get() = AppSettings.of(app)


    @Test
    fun speedIsShownInBitsPerSecondUpToGbps() {
        assertEquals("0.0" to "bps", formatSpeed(configs, 0))
        // The input is bytes: 1500·8 = 12000 bits, divided by 1000 gives 12.0 Kbps, so units step
        // by 1000.
        assertEquals("12.0" to "Kbps", formatSpeed(configs, 1500))
        assertEquals("2.4" to "Mbps", formatSpeed(configs, 300_000))
        // 8·10¹² bits is 8000 Gbps: with no larger unit, the number grows past 1000.
        assertEquals("8000.0" to "Gbps", formatSpeed(configs, 1_000_000_000_000))
    }

    @Test
    fun connectControlRateHoldsBackOnlyTheFirstAttempt() {
        assertTrue(canConnect(configs, 0))
        configs.setConnectCtrlRate(100)
        assertFalse(canConnect(configs, 0))
        assertTrue(canConnect(configs, 1))
    }

    @Test
    fun regionCheckFollowsTheDeviceCountry() {
        val locale = Locale.getDefault()
        // The default locale is global to the JVM, so it is put back in finally, even when an
        // assertion fails.
        try {
            Locale.setDefault(Locale.US)
            assertTrue(isRegionAllowed(configs))
            Locale.setDefault(Locale.CHINA)
            assertFalse(isRegionAllowed(configs))
        } finally {
            Locale.setDefault(locale)
        }
    }
}
