/*
 * Tests the policy screen in two ways. The agree button must store the accepted flag, start the
 * splash screen and finish. The single link span in the policy text must open the detail page.
 */
package wang.haloo.vpngo.app.activity

import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.lite.libs.AppSettings

@RunWith(AppTestRunner::class)
class PolicyActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun agreeStoresTheFlagAndOpensTheSplash() {
        val policy = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        policy.myBinding.agreeBtn.performClick()
        // Runs what the click queued before the flag and the start are checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppSettings.of(app).isPolicyAccepted)
        // The start is read from the application's shadow, and its component must be the splash
        // screen.
        assertEquals(SplashActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        assertTrue(policy.isFinishing)
    }

    @Test
    fun thePolicyLinkOpensTheDetailPage() {
        val policy = Robolectric.buildActivity(PolicyActivity::class.java).setup().get()
        val text = policy.myBinding.policyText.text as Spanned
        // single fails unless the text holds exactly one URLSpan. Calling its onClick acts like a
        // tap on the link.
        text.getSpans(0, text.length, URLSpan::class.java).single().onClick(policy.myBinding.policyText)
        assertEquals(PolicyDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
