/*
 * Loads the shipped servers through ServerItemRepository after storing server 5 (JP) as current.
 * It checks the order of the countries and that only id 5 is flagged selected. It also checks that
 * the US-only query returns the two US addresses.
 */
package wang.haloo.vpngo.core

import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.utils.storeServer
import wang.haloo.vpngo.vo.PuppyServer

@RunWith(AppTestRunner::class)
class ServerItemRepositoryTest {

    @Test
    fun shippedServersComeBackWithTheCurrentOneSelected() {
        val app = RuntimeEnvironment.getApplication()
        storeServer(AppSettings.of(app), PuppyServer().apply { id = 5; country = "JP" })
        val repository = ServerItemRepository.obtain(app)

        // The helper observes the LiveData forever, then polls for up to 10 s of wall time,
        // sleeping 20 ms and idling the main looper each turn so a result posted from the
        // background can arrive. result!! throws if nothing came, and getOrThrow rethrows a failed
        // Result.
        fun load(query: () -> androidx.lifecycle.LiveData<Result<List<PuppyServer>>>): List<PuppyServer> {
            var result: Result<List<PuppyServer>>? = null
            query().observeForever { result = it }
            val deadline = System.currentTimeMillis() + 10_000
            while (result == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            return result!!.getOrThrow()
        }

        val all = load(repository::selectAll)
        // Six servers come back in this order, two of them US, matching the two addresses the US
        // query returns.
        assertEquals(listOf("DE", "GB", "JP", "SG", "US", "US"), all.map { it.country })
        assertEquals(listOf(5), all.filter { it.selected }.map { it.id })
        assertEquals(setOf("127.0.0.1", "127.0.0.2"), load(repository::selectAllByUs).map { it.ip }.toSet())
    }
}
