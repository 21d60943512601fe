/*
 * Runs ConsentActivity over DefaultConsentManager and checks which dialog appears and where the
 * screen goes after a button tap. A fresh user waits for the delayed consent answer and then gets
 * the consent dialog. Its message link opens ConsentInfoActivity, and its Agree button stores the
 * agreement and starts the class named in KEY_SPLASH_CLASS. An agreed user gets the options dialog
 * at once, and declining only finishes the screen.
 */
package wang.haloo.toolkit.consent.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.Button
import android.widget.TextView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.toolkit.consent.DefaultConsentManager
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppSettings

/** The privacy settings screen over the app's own consent dialog (DefaultConsentManager). */
@RunWith(AppTestRunner::class)
class ConsentActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Resets the shared showing flag and installs a new manager, so each launch starts with no
        // dialog.
        ConsentManager.isShowingPolicyDialog().set(false)
        ConsentManager.initialize(app, DefaultConsentManager::class.java)
    }

    /**
     * A null splash leaves the extra out, so the screen has no class to open after the dialog.
     */
    private fun launch(splash: String?): Activity {
        val intent = Intent(app, ConsentActivity::class.java)
        splash?.let { intent.putExtra("KEY_SPLASH_CLASS", it) }
        return Robolectric.buildActivity(ConsentActivity::class.java, intent).setup().get()
    }

    @Test
    fun freshUserGetsTheDialogAndAgreeingIsStoredAndOpensTheSplash() {
        // Plain Activity's name serves as the splash class, so the intent started after agreeing
        // can be matched to it.
        val activity = launch(Activity::class.java.name)
        // the consent info update answers two seconds later, then the form shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        // the message's link opens the terms
        val message = dialog.findViewById<TextView>(R.id.message_text)
        // single fails unless the message carries exactly one clickable span.
        val link = (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single()
        link.onClick(message)
        assertEquals(ConsentInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        dialog.findViewById<Button>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(AppSettings.of(app).isAgreed())
        // After agreeing, the next started activity is the splash class and the consent screen
        // finishes.
        assertEquals(Activity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun agreedUserGetsTheOptionsAndDecliningOnlyClosesTheScreen() {
        AppSettings.of(app).setAgreePrivacy(true)
        val activity = launch(null)
        // Only idle, with no two-second wait: the agreed user's dialog appears without the delayed
        // request answer.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)

        dialog.findViewById<Button>(R.id.cancel_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertTrue(activity.isFinishing)
        // Declining starts no activity at all.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
