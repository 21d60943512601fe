/*
 * Builds the help screen with the ad library started and checks that its view tree contains a view
 * showing the help text string resource.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.findText
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R

@RunWith(AppTestRunner::class)
class LinkHelpsActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    // the ad library started as the application starts it
    @Before
    fun startAds() {
        initAdMit(app, GoogleConsentManager::class.java)
    }

    @Test
    fun helpScreenShowsItsText() {
        val activity = Robolectric.buildActivity(LinkHelpsActivity::class.java, Intent(app, LinkHelpsActivity::class.java)).setup().get()
        // findText searches from the binding's root view. A null result for the help string fails
        // the test.
        assertNotNull(findText(activity.myBinding.root, app.getString(R.string.text_helps_content)))
    }
}
