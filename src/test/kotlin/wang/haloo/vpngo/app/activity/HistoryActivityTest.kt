/*
 * Runs the same checkReportScreen on the history screen as the connected screen test does, with no
 * extra intent setup and its myBinding as the binding to read.
 */
package wang.haloo.vpngo.app.activity

import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.gp.gdpr.GoogleConsentManager
import wang.haloo.mit.initAdMit
import wang.haloo.vpngo.AppTestRunner

@RunWith(AppTestRunner::class)
class HistoryActivityTest {
    // the ad library started as the application starts it
    @Before
    fun startAds() {
        initAdMit(RuntimeEnvironment.getApplication(), GoogleConsentManager::class.java)
    }

    @Test
    fun reportShowsServerStateDurationAndSpeed() {
        checkReportScreen(HistoryActivity::class.java, {}) { it.myBinding }
    }
}
