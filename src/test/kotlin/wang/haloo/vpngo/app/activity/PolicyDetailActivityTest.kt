/*
 * Builds the policy detail screen with the ad library started. Through the WebView shadow, it
 * checks that the last URL loaded is the policy page bundled in the app's assets.
 */
package wang.haloo.vpngo.app.activity

import android.webkit.WebView
import org.junit.Assert.assertEquals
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
class PolicyDetailActivityTest {
    @Test
    fun loadsTheBundledPolicyPage() {
        initAdMit(RuntimeEnvironment.getApplication(), DefaultConsentManager::class.java)
        val detail = Robolectric.buildActivity(PolicyDetailActivity::class.java).setup().get()
        val web = detail.findViewById<WebView>(R.id.policyWebView)
        // lastLoadedUrl records the load call; the shadow renders no page.
        assertEquals("file:///android_asset/policy.html", shadowOf(web).lastLoadedUrl)
    }
}
