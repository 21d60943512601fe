/*
 * Checks the server list screen with server 2 stored as current and the ad library started. The
 * list must show the US header and then servers 1 and 2, with only server 2 checked. Tapping the
 * header must post nothing and leave the screen open. Tapping a server row must post that server
 * on the server-selected bus and finish the screen. The row waiting, tapping and bus collection
 * come from the ServerListTesting helpers.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.utils.storeServer
import wang.haloo.vpngo.vo.PuppyServer

@RunWith(AppTestRunner::class)
class ServerListActivityTest {

    @Test
    fun listsTheUsServersUnderTheirCountryAndTappingOnePostsItAndCloses() {
        val app = RuntimeEnvironment.getApplication()
        storeServer(AppSettings.of(app), PuppyServer().apply { id = 2; country = "US" })
        initAdMit(app, GoogleConsentManager::class.java) // AppConfig's part at the start
        // Created before the activity, so the observer is on the bus before any tap can post.
        val observer = SelectionObserver()
        val activity = Robolectric.buildActivity(ServerListActivity::class.java, Intent(app, ServerListActivity::class.java))
            .setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_servers)

        // The expected rows are one header followed by two servers; the returned list holds the
        // ids of the checked rows only.
        assertEquals(listOf("2"), awaitRows(list, listOf("US", "1", "2")))

        rowView(list, 0).performClick()
        // The pause on both clocks keeps the next tap from falling inside the debounce that
        // started with the header tap.
        passSecond()
        assertTrue(observer.received.isEmpty())
        assertFalse(activity.isFinishing)

        rowView(list, 1).performClick()
        awaitOnMain { observer.received.isNotEmpty() }
        assertEquals("127.0.0.1", observer.received.single().ip)
        assertTrue(activity.isFinishing)
    }
}
