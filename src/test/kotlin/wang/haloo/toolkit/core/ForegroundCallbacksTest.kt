package wang.haloo.toolkit.core

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.toolkit.usecase.ISetupInitializer

@RunWith(RobolectricTestRunner::class)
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
        ISetupInitializer().create(app)
        // The host's part: on a phone androidx.startup's InitializationProvider attaches
        // ProcessLifecycleOwner to the app; Robolectric starts no provider.
        ProcessLifecycleOwner::class.java.getMethod("init\$lifecycle_process_release", Context::class.java).invoke(null, app)
        ListenerActivity.events.clear()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    @Test
    fun backgroundAfterTheLastStartedActivityStopsForegroundOnTheNextStart() {
        val callbacks = ForegroundCallbacks.INSTANCE
        callbacks.register(app, ListenerActivity::class.java)
        val first = Robolectric.buildActivity(ListenerActivity::class.java).setup()
        val second = Robolectric.buildActivity(ListenerActivity::class.java).setup()
        idle()
        assertEquals(listOf("foreground"), ListenerActivity.events)
        assertEquals(second.get(), callbacks.currentActivity)

        first.pause().stop()
        idle()
        assertEquals(listOf("foreground"), ListenerActivity.events)
        second.pause().stop()
        idle()
        assertEquals(listOf("foreground", "background"), ListenerActivity.events)
        assertTrue(callbacks.backgroundTimestamp > 0)

        // back in front, an activity named in bannedActivityNames is finished
        callbacks.bannedActivityNames += ListenerActivity::class.java.name
        second.start()
        idle()
        callbacks.bannedActivityNames.clear()
        assertEquals(listOf("foreground", "background", "foreground"), ListenerActivity.events)
        assertTrue(second.get().isFinishing)
    }
}
