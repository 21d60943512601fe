/*
 * Taps each entry on the profile screen in turn and checks the intent it starts: a mail draft, a
 * share chooser, the consent info screen, the apps screen and the about screen. The local tap
 * helper clicks a view by id and returns the next started intent. Robolectric removes that intent
 * from its queue, so each check sees only its own tap's start.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import wang.haloo.mit.initAdMit
import wang.haloo.toolkit.consent.DefaultConsentManager
import wang.haloo.toolkit.consent.ui.ConsentInfoActivity
import wang.haloo.vpngo.AppTestRunner
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.ResIds

@RunWith(AppTestRunner::class)
class ProfileActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun entriesOpenMailShareTheConsentInfoAppsAndAbout() {
        initAdMit(app, DefaultConsentManager::class.java)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, Intent(app, ProfileActivity::class.java)).setup().get()
        fun tap(id: Int): Intent {
            profile.findViewById<View>(id).performClick()
            return shadowOf(profile).nextStartedActivity
        }

        val mail = tap(ResIds.contact_layout)
        // SENDTO with a mailto data string opens a mail draft rather than a general send.
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:support@contact.example", mail.dataString)

        val share = tap(ResIds.share_layout)
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        // The chooser wraps the actual share intent in EXTRA_INTENT. The !! fails the test when it
        // is missing.
        val shared = share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("text/plain", shared.type)

        val info = tap(ResIds.policy_layout)
        assertEquals(ConsentInfoActivity::class.java.name, info.component?.className)
        // The info type extra must carry the policy detail string id. getIntExtra returns 0 when
        // the extra is absent, which fails the check.
        assertEquals(R.string.app_policy_detail, info.getIntExtra("KEY_INFO_TYPE", 0))

        assertEquals(AppsActivity::class.java.name, tap(ResIds.apps_layout).component?.className)
        assertEquals(AboutActivity::class.java.name, tap(ResIds.about_layout).component?.className)
    }
}
