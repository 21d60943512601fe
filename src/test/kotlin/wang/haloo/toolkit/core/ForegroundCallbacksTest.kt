/*
 * Checks that ForegroundCallbacks tells a registered listener activity once when the app comes to
 * the foreground and once when the last started activity stops. It also checks that
 * currentActivity is tracked, that the background time is stamped, and that an activity named in
 * bannedActivityNames is finished when it starts again. ListenerActivity keeps its events in a
 * companion list, so all its instances share one record, cleared before each test.
 */
package wang.haloo.toolkit.core

import android.app.Activity
import android.os.Looper
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class ForegroundCallbacksTest {
    private val app = RuntimeEnvironment.getApplication()

    class ListenerActivity : Activity(), ForegroundCallbacks.ForegroundListener {
        override fun onBecameForeground() { events += "foreground" }
        override fun onBecameBackground() { events += "background" }

        companion object {
            val events = mutableListOf<String>()
        }
    }

    @Before
    fun setUp() {
        ListenerActivity.events.clear()
    }

    /**
     * Runs one second of main-looper time, enough for any delayed foreground or background report.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun backgroundAfterTheLastStartedActivityStopsForegroundOnTheNextStart() {
        val callbacks = ForegroundCallbacks.INSTANCE
        callbacks.register(app, ListenerActivity::class.java)
        val first = Robolectric.buildActivity(ListenerActivity::class.java).setup()
        val second = Robolectric.buildActivity(ListenerActivity::class.java).setup()
        idle()
        assertEquals(listOf("foreground"), ListenerActivity.events)
        // currentActivity follows the most recently started activity.
        assertEquals(second.get(), callbacks.currentActivity)

        first.pause().stop()
        idle()
        // Stopping one of two started activities leaves the app in front, so no background event
        // is sent.
        assertEquals(listOf("foreground"), ListenerActivity.events)
        second.pause().stop()
        idle()
        assertEquals(listOf("foreground", "background"), ListenerActivity.events)
        assertTrue(callbacks.backgroundTimestamp > 0)

        // back in front, an activity named in bannedActivityNames is finished
        callbacks.bannedActivityNames += ListenerActivity::class.java.name
        second.start()
        idle()
        // The banned list lives on the singleton, so it is emptied right after the restart,
        // leaving later code an empty list.
        callbacks.bannedActivityNames.clear()
        assertEquals(listOf("foreground", "background", "foreground"), ListenerActivity.events)
        assertTrue(second.get().isFinishing)
    }
}
