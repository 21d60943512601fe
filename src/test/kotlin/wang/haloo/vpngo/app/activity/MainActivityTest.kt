/*
 * Tests the server list screen, which shows servers in two pager sections. launch stores a current
 * server with id 3 and country GB, starts the ad library and builds the screen with KEY_FROM_LOAD.
 * section moves the pager to a page and waits on the main thread until that page's PuppyFragment
 * has a view, which is its RecyclerView. The tests pass expected row labels to awaitRows and check
 * what it returns, then click rows and watch what SelectionObserver receives.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.utils.storeServer
import wang.haloo.vpngo.vo.PuppyServer

@RunWith(AppTestRunner::class)
class MainActivityTest {
    /**
     * Expected rows of the second section in order: each country row is followed by the rows of
     * its servers.
     */
    private val allRows = listOf("DE", "4", "GB", "3", "JP", "5", "SG", "6", "US", "1", "2")
    private lateinit var activity: MainActivity

    @Before
    fun launch() {
        val app = RuntimeEnvironment.getApplication()
        storeServer(AppSettings.of(app), PuppyServer().apply { id = 3; country = "GB" })
        initAdMit(app, GoogleConsentManager::class.java) // AppConfig's part at the start
        // As PuppyLoadingActivity starts it for HomeActivity: its extras without the loading model.
        val intent = Intent(app, MainActivity::class.java).putExtra(LoadingModel.KEY_FROM_LOAD, true)
        activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    }

    private fun section(number: Int): RecyclerView {
        activity.setCurrentItem(number)
        // The page's fragment and its view appear asynchronously, so this waits before the lookup
        // below, which would fail without a matching fragment.
        awaitOnMain { activity.supportFragmentManager.fragments.any { it is PuppyFragment && it.sectionNumber == number && it.view != null } }
        return activity.supportFragmentManager.fragments.first { it is PuppyFragment && it.sectionNumber == number }.view as RecyclerView
    }

    @Test
    fun theTwoSectionsListTheUsServersAndAllServersUnderTheirCountries() {
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
        // The first section holds the US rows. Only the second section gives back 3, the id of the
        // server stored in launch.
        assertEquals(emptyList<String>(), awaitRows(section(0), listOf("US", "1", "2")))
        assertEquals(listOf("3"), awaitRows(section(1), allRows))
        // Opening section 1 leaves the pager on page 1.
        assertEquals(1, activity.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }

    @Test
    fun tappingAServerPostsItAndClosesWhileACountryRowDoesNothing() {
        // Created before any click, so it receives the post.
        val observer = SelectionObserver()
        val list = section(1)
        awaitRows(list, allRows)

        // Row 0 is the DE country row. A second later nothing has been posted and the screen is
        // still open.
        rowView(list, 0).performClick()
        passSecond()
        assertTrue(observer.received.isEmpty())
        assertFalse(activity.isFinishing)

        // Row 1 is a server under DE. Clicking it posts that server, whose city is Frankfurt, and
        // finishes the screen.
        rowView(list, 1).performClick()
        awaitOnMain { observer.received.isNotEmpty() }
        assertEquals("Frankfurt", observer.received.single().city)
        assertTrue(activity.isFinishing)
    }
}
