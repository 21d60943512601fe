/*
 * Covers the app's settings store: what the startup initializer prepares, and that values written
 * through one Configs are read back by a new instance and by the plain preferences file. It also
 * checks how full mode depends on the switch and the referrer keys. Finally it checks how
 * InstallReferrerListener turns a referrer string into a stored source tag. The referrer cases use
 * FakeReferrerClient, which hands back a fixed referrer and records endConnection, so each case
 * can also confirm the connection was closed.
 */
package wang.haloo.toolkit.config

import android.os.Bundle
import com.android.installreferrer.api.InstallReferrerClient
import com.android.installreferrer.api.InstallReferrerStateListener
import com.android.installreferrer.api.ReferrerDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.toolkit.usecase.ISetupInitializer
import wang.haloo.vpngo.lite.libs.AppSettings

@RunWith(AppTestRunner::class)
class ConfigsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Each test starts from ISetupInitializer.create; the first test reads back what it sets
        // through APPLICATION and first_open_time.
        ISetupInitializer().create(app)
    }

    @Test
    fun setupPreparesBothStoresAndConfigs() {
        assertSame(app, ISetupInitializer.APPLICATION)
        assertTrue(ISPKV.INSTANCE.get("first_open_time", 0L) as Long > 0L)
        // The first open time was just written, so it falls within one day.
        assertTrue(AppSettings.of(app).isWithinDays(1))
        // Opening the AD_MMKV store after setup must complete without throwing.
        IMMKV.mmkvWithId("AD_MMKV")
        // no Play service here: the referrer client reports it missing and nothing is stored
        assertEquals("", AppSettings.of(app).referrerSource)
    }

    @Test
    fun settingsPersistAcrossInstances() {
        AppSettings.of(app).apply {
            setHandGuideShown(true)
            setVpnPermissionAgreed(true)
            setPolicyAccepted(true)
            setAgreePrivacy(true)
            setLatestVersionCode(13302)
            setConnectCtrlRate(30)
            setBackCtrl(listOf("HomeActivity"))
        }
        val other = Configs(app)
        assertTrue(other.isHandGuideShown && other.isVpnPermissionAgreed && other.isPolicyAccepted && other.isAgreed)
        assertEquals(13302, other.latestVersionCode)
        assertEquals(30, other.connectCtrlRate)
        assertEquals(setOf("HomeActivity"), other.backPages())
        // The value lands in the app's default preferences file, read here under the _preferences
        // name and the latest_version_code key.
        assertEquals(13302, ISPKV.create(app, "_preferences").get("latest_version_code", 0))
    }

    @Test
    fun fullModeNeedsTheSwitchAndAReferrerKey() {
        val configs = AppSettings.of(app)
        configs.referrerSource = "gclid"
        configs.setReferrerKeys(listOf("gclid", "fb4a"))
        // A referrer that matches a key is not enough while the switch is off.
        assertFalse(configs.isFullMode)
        configs.isSwitchOn = true
        assertTrue(configs.isFullMode)
        // A source outside the referrer keys turns full mode off again.
        configs.referrerSource = "not set"
        assertFalse(configs.isFullMode)
    }

    @Test
    fun referrerRulesStoreTheSourceTag() {
        // Each raw referrer maps to the expected tag. A utm_source value wins over gclid. A (not
        // set) source loses its brackets and gains /fb when ref names facebook.com. An organic
        // Play install or an empty referrer stores nothing.
        val cases = mapOf(
            "utm_source=fb4a&gclid=1" to "fb4a",
            "gclid=abc" to "gclid",
            "utm_source=youtubeads" to "youtubeads",
            "utm_source=(not%20set)" to "not%20set",
            "utm_source=(not%20set)&ref=facebook.com" to "not%20set/fb",
            "utm_source=(not set)" to "not set",
            "utm_source=(not set)&ref=facebook.com" to "not set/fb",
            "adsplayload=1" to "adsplayload",
            "utm_source=google-play&utm_medium=organic" to "",
            "" to ""
        )
        for ((referrer, source) in cases) {
            // Each case gets a fresh Configs with an empty source, so a tag left by the previous
            // case cannot satisfy the check.
            val configs = Configs(app).apply { referrerSource = "" }
            val client = FakeReferrerClient(referrer)
            InstallReferrerListener(client, configs).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK)
            // The referrer string is the assertion message, so a failure names its case.
            assertEquals(referrer, source, configs.referrerSource)
            assertTrue(client.ended)
        }
        val configs = Configs(app).apply { referrerSource = "" }
        InstallReferrerListener(FakeReferrerClient("gclid=1"), configs)
            .onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE)
        // With SERVICE_UNAVAILABLE the referrer is never read and the source stays empty.
        assertEquals("", configs.referrerSource)
    }

    /**
     * isReady is always true, startConnection does nothing, and getInstallReferrer wraps the given
     * string under the install_referrer key.
     */
    private class FakeReferrerClient(val referrer: String) : InstallReferrerClient() {
        var ended = false
        override fun isReady() = true
        override fun startConnection(listener: InstallReferrerStateListener) {}
        override fun endConnection() { ended = true }
        override fun getInstallReferrer() = ReferrerDetails(Bundle().apply { putString("install_referrer", referrer) })
    }
}
