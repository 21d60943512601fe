/*
 * Tests the app list screen against packages installed into Robolectric's package manager shadow.
 * install registers a labelled package, optionally flagged as a system app. openList builds the
 * screen and lets the main looper run for 100 ms so the posted list reaches the adapter. It then
 * measures and lays out the RecyclerView so the rows exist as child views. One test reads the
 * names in the rows and the other reads the adapter's item count.
 */
package wang.haloo.vpngo.app.activity

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.mit.initAdMit
import wang.haloo.toolkit.consent.DefaultConsentManager
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R

@RunWith(AppTestRunner::class)
class AppsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        initAdMit(app, DefaultConsentManager::class.java)
    }

    /**
     * The label is set as nonLocalizedLabel, so the shown name needs no resources. With system =
     * true, FLAG_SYSTEM is the only flag set.
     */
    private fun install(pkg: String, label: String, system: Boolean = false) {
        val info = PackageInfo().apply {
            packageName = pkg
            applicationInfo = ApplicationInfo().apply {
                packageName = pkg
                nonLocalizedLabel = label
                if (system) flags = ApplicationInfo.FLAG_SYSTEM
            }
        }
        shadowOf(app.packageManager).installPackage(info)
    }

    /** The apps screen as the profile opens it, once its list is posted. */
    private fun openList(): RecyclerView {
        val activity = Robolectric.buildActivity(AppsActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return activity.findViewById<RecyclerView>(R.id.apps_recycler_view).apply {
            // The large 1080 by 10000 layout gives the list room to bind every row as a child,
            // because childCount only counts views that are laid out.
            measure(0, 0)
            layout(0, 0, 1080, 10000)
        }
    }

    @Test
    fun listsUserAppsButNotSystemOrExcludedOnes() {
        install("com.example.notes", "Notes")
        install("com.example.maps", "Maps")
        install("com.facebook.katana", "Facebook")
        install("com.android.settings", "Settings", system = true)

        val list = openList()
        val names = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.app_name).text.toString() }
        // The filter drops any other rows the list may hold, and sorting makes the check ignore
        // order. Of the four installed names, only Maps and Notes must remain.
        assertEquals(listOf("Maps", "Notes"), names.filter { it in setOf("Maps", "Notes", "Facebook", "Settings") }.sorted())
    }

    @Test
    fun showsAtMostSixteenApps() {
        (1..20).forEach { install("com.example.app$it", "App $it") }
        // Twenty packages are installed but only sixteen items are expected, so the adapter's
        // count is capped.
        assertEquals(16, openList().adapter!!.itemCount)
    }
}
