/*
 * Opens ConsentInfoActivity two ways and checks the title and opening text it shows. launch from a
 * host activity gives the privacy policy. An intent with no extras gives the terms and conditions,
 * the way the consent dialog's link starts it.
 */
package wang.haloo.toolkit.consent.ui

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R

@RunWith(AppTestRunner::class)
class ConsentInfoActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Builds the screen through its full setup, so the action bar title and the content text are
     * already set.
     */
    private fun open(intent: Intent): ConsentInfoActivity =
        Robolectric.buildActivity(ConsentInfoActivity::class.java, intent).setup().get()

    private fun ConsentInfoActivity.content() = findViewById<TextView>(R.id.content_text).text.toString()

    @Test
    fun launchShowsThePolicyAndAPlainStartTheTerms() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ConsentInfoActivity.launch(host)
        // The intent that launch produced is taken from the host's started activities and opened
        // directly.
        val policy = open(shadowOf(host).nextStartedActivity)
        assertEquals("Privacy Policy", policy.supportActionBar?.title)
        assertTrue(policy.content().startsWith("VPN Go does not log the sites you visit"))

        // as the consent dialog's link starts it
        val terms = open(Intent(app, ConsentInfoActivity::class.java))
        assertEquals("Terms & Conditions", terms.supportActionBar?.title)
        assertTrue(terms.content().startsWith("VPN Go is provided as it is."))
    }
}
