/*
 * Checks that the loading screen shows the label from its LoadingModel extra and runs its progress
 * bar to 100. It then checks that the screen opens the model's target screen and finishes. The
 * started intent must carry the two extras that came alongside the model, but not the model
 * itself.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import android.os.Looper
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
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.vpngo.AppTestRunner

@RunWith(AppTestRunner::class)
class PuppyLoadingActivityTest {
    /**
     * The Robolectric Application, used both to start the ad library and to build the intents.
     */
    private val app = RuntimeEnvironment.getApplication()

    // the ad library started as the application starts it
    @Before
    fun startAds() {
        initAdMit(app, GoogleConsentManager::class.java)
    }

    @Test
    fun opensTheTargetScreenWithTheOtherExtrasAndCloses() {
        // as Home's toLoadingActivity sends it
        val intent = Intent(app, PuppyLoadingActivity::class.java)
            .putExtra(LoadingModel.KEY_LOADING, LoadingModel(HistoryActivity::class.java, "Scanning network config...", 1000))
            .putExtra(LoadingModel.KEY_FROM_LOAD, true)
            .putExtra("SHOW_AD", true)
        // setup() drives the activity through create, start and resume, so its views are bound
        // before the label is read.
        val loading = Robolectric.buildActivity(PuppyLoadingActivity::class.java, intent).setup().get()
        assertEquals("Scanning network config...", loading.myBinding.text.text.toString())
        // Robolectric's choreographer runs the 1 s (plus up to 2 s) progress animation to its end while idling
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        // nextStartedActivity takes the first intent the activity started; it is null if no jump
        // happened within the idled time, and the !! below then throws.
        val next = shadowOf(loading).nextStartedActivity
        assertEquals(HistoryActivity::class.java.name, next.component!!.className)
        assertTrue(next.getBooleanExtra("SHOW_AD", false))
        assertTrue(next.getBooleanExtra(LoadingModel.KEY_FROM_LOAD, false))
        // The loading model is used up by this screen and not handed on, while the other extras
        // pass through unchanged.
        assertFalse(next.hasExtra(LoadingModel.KEY_LOADING))
        assertEquals(100, loading.myBinding.loadingProgressbar.progress)
        // Finishing is checked after the jump, so the loading screen does not stay in the back
        // stack.
        assertTrue(loading.isFinishing)
    }
}
