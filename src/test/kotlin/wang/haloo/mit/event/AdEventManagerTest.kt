/*
 * Checks that ad events added through AdEventManager are counted per group, ad type, unit code and
 * day. Events go in through add, which polls the matching count until it appears. The count and
 * lastShowTime queries then read them back. Writing an older date into a stored day tag makes the
 * daily count restart, while the count by code keeps growing.
 */
package wang.haloo.mit.event

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.config.info.EventType

@RunWith(AppTestRunner::class)
class AdEventManagerTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        AdvertConfig.initialize(app)
        AdEventManager.initialize(app)
    }

    /** addEvent counts on an IO thread: wait until the count shows it. */
    private fun add(type: EventType, unit: AdParameter, counted: () -> Boolean) {
        AdEventManager.addEvent(type, unit, "HomeActivity")
        // Polls every 5 ms for at most 5000 ms; the assertTrue after the loop names the event type
        // if the count never arrived.
        val end = System.currentTimeMillis() + 5000
        while (!counted() && System.currentTimeMillis() < end) Thread.sleep(5)
        assertTrue("$type not counted", counted())
    }

    @Test
    fun countsLoadShowClickPerGroupTypeCodeAndDay() {
        // A nanoTime-based group name keeps counts from any earlier run sharing the store out of
        // these checks.
        val group = "g${System.nanoTime()}"
        val banner = AdParameter("b-$group", "banner", "TAG_ANY").apply { this.group = group }
        val native = AdParameter("n-$group", "native", "TAG_ANY").apply { this.group = group }
        add(EventType.E_AD_LOAD, banner) { AdEventManager.countLoad(group, "banner") == 1L }
        add(EventType.E_AD_LOAD, banner) { AdEventManager.countLoad(group, "banner") == 2L }
        add(EventType.E_AD_LOAD, native) { AdEventManager.countLoad(group, "native") == 1L }
        add(EventType.E_AD_SHOW, banner) { AdEventManager.countShow(group, "banner") == 1L }
        add(EventType.E_AD_CLICK, banner) { AdEventManager.countClick(group, "banner") == 1L }
        // Counting by code alone adds up every event of that unit: two banner loads give 2, one
        // native load gives 1.
        assertEquals(2L, AdEventManager.countLoad(code = banner.adUnitId))
        assertEquals(1L, AdEventManager.countLoad(code = native.adUnitId))
        assertEquals(0L, AdEventManager.countClick(group, "native"))
        // Summed over both types: 2 banner loads plus 1 native load give 3.
        assertEquals(3L, AdEventManager.countLoadTotal(group, "banner") + AdEventManager.countLoadTotal(group, "native"))
        assertTrue(AdEventManager.lastShowTime(group, "banner") > 0L)

        // the banner count was last touched on an earlier day: it starts again from zero
        AdEventCounter.mmkv.encode("E_AD_LOAD.$group.banner.N.tag", "20000101")
        // With the day tag in the past, the daily count reads 0 before any new event arrives.
        assertEquals(0L, AdEventManager.countLoad(group, "banner"))
        add(EventType.E_AD_LOAD, banner) { AdEventManager.countLoad(group, "banner") == 1L }
        // The count by code keeps the earlier 2 and adds the new load, giving 3, so only the daily
        // count was reset.
        assertEquals(3L, AdEventManager.countLoad(code = banner.adUnitId))
    }
}
