/*
 * Covers two helpers. SerialExecutor, running over a four-thread pool, must run 50 tasks one at a
 * time in submission order and carry on after task 10 throws. AllCapsTransformation must uppercase
 * in the context's locale and pass null through.
 */
package wang.haloo.vpngo.lite.libs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

@RunWith(AppTestRunner::class)
class HelpersTest {
    @Test
    fun serialExecutorRunsInOrderAndGoesOnAfterAThrow() {
        val pool = Executors.newFixedThreadPool(4)
        val serial = SerialExecutor(pool)
        val seen = java.util.Collections.synchronizedList(mutableListOf<Int>())
        for (i in 0 until 50) {
            serial.execute {
                // Sleeps of 0 to 2 ms vary from task to task, so tasks running side by side on the
                // pool would finish out of order.
                Thread.sleep((50 - i) % 3L)
                seen.add(i)
                if (i == 10) throw IllegalStateException("task 10 fails")
            }
        }
        val done = java.util.concurrent.CountDownLatch(1)
        // The sentinel is queued last. Since tasks run in order, its countdown means all 50 before
        // it are done; await gives up after 10 s and lets the assertion report what ran.
        serial.execute { done.countDown() }
        done.await(10, TimeUnit.SECONDS)
        pool.shutdown()
        assertEquals((0 until 50).toList(), seen)
    }

    @Test
    @Config(qualifiers = "tr")
    fun allCapsUsesTheContextsLocale() {
        val caps = AllCapsTransformation(RuntimeEnvironment.getApplication())
        // Under the Turkish qualifier, the dotted lowercase i uppercases to the dotted capital İ,
        // which a root-locale uppercase would not produce.
        assertEquals("İSTANBUL", caps.getTransformation("istanbul", null).toString())
        assertNull(caps.getTransformation(null, null))
    }
}
