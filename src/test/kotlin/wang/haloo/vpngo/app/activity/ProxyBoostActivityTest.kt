package wang.haloo.vpngo.app.activity

import android.content.Intent
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.vpngo.AppTestRunner

@RunWith(AppTestRunner::class)
class ProxyBoostActivityTest {
    // the ad library started as the application starts it
    @Before
    fun startAds() {
        initAdMit(RuntimeEnvironment.getApplication(), GoogleConsentManager::class.java)
        // the screen's animations run with the clock, not to their end at each idle
        ShadowChoreographer.setPaused(true)
    }

    @Test
    fun countdownOpensTheConnectedScreenAndCloses() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ProxyBoostActivity::class.java)
        val activity = Robolectric.buildActivity(ProxyBoostActivity::class.java, intent).setup().get()

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        assertEquals("6", activity.myBinding.dialogBoosterTime.text)
        // back is swallowed while counting down
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
        // (the first screen of the process: the app's start to the foreground also opens the splash over it)
        assertEquals(listOf(SplashActivity::class.java.name), started(activity))

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(listOf(ConnectedActivity::class.java.name), started(activity))
        assertTrue(activity.isFinishing)
    }

    private fun started(activity: ProxyBoostActivity): List<String> =
        generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component!!.className }.toList()
}
