/*
 * Starts the ad library with the default consent manager, builds the about screen through its
 * whole lifecycle, and checks the label its version view shows.
 */
package wang.haloo.vpngo.app.activity

import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.initAdMit
import wang.haloo.toolkit.consent.DefaultConsentManager
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R

@RunWith(AppTestRunner::class)
class AboutActivityTest {
    @Test
    fun showsTheVersion() {
        // The ad library is started first, as the application starts it before any screen opens.
        initAdMit(RuntimeEnvironment.getApplication(), DefaultConsentManager::class.java)
        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        assertEquals("Version:1.3.3", about.findViewById<TextView>(R.id.about_version).text.toString())
    }
}
