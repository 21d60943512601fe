/*
 * Checks UpgradeDialog on a plain activity. showIfAllowed shows it only when the check passes and
 * only the first time. Back press closes it and stops the button's pulse animation. The upgrade
 * button closes it and opens the store page for the app's package.
 */
package wang.haloo.toolkit.widgets

import android.app.Activity
import android.os.Looper
import android.widget.Button
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import wang.haloo.vpngo.R

@RunWith(AppTestRunner::class)
class UpgradeDialogTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * JUnit makes a new instance per test, so each test gets a new dialog on a new activity.
     */
    private val dialog = UpgradeDialog(Robolectric.buildActivity(Activity::class.java).setup().get())

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun showsOnlyWhenAllowedAndOnlyOnce() {
        // A false check keeps the dialog hidden.
        dialog.showIfAllowed { false }
        assertFalse(dialog.isShowing)
        dialog.showIfAllowed { true }
        idle()
        assertTrue(dialog.isShowing)

        dialog.findViewById<Button>(R.id.btn_later).performClick()
        assertFalse(dialog.isShowing)
        // After one showing closed with Later, an allowed call still does not show it again.
        dialog.showIfAllowed { true }
        assertFalse(dialog.isShowing)
    }

    @Test
    fun backClosesTheDialogAndStopsItsPulse() {
        // the pulse runs with the clock, as on a phone, not to its end at each idle
        ShadowChoreographer.setPaused(true)
        dialog.show()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        // 100 ms of looper time is enough for the pulse to have started.
        assertTrue(dialog.btnScaleAnimator.isStarted)
        dialog.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertFalse(dialog.isShowing)
        // Closing through back also stops the animator, so no pulse keeps running after the dialog
        // is gone.
        assertFalse(dialog.btnScaleAnimator.isStarted)
    }

    @Test
    fun upgradeOpensTheStorePage() {
        dialog.show()
        idle()
        dialog.findViewById<Button>(R.id.btn_upgrade).performClick()

        assertFalse(dialog.isShowing)
        assertEquals("market://details?id=${app.packageName}", shadowOf(app).nextStartedActivity.dataString)
    }
}
