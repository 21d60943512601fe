/*
 * Tests AdvertConfig on its own. initOLConfig repeats by hand AdMit's steps for applying an online
 * config, and the tests check what reaches the global and per-platform controls, which units
 * survive tier filtering, and how often pickWeighted chooses each item. setUp empties the
 * parameters and platform configs of the instance from getInstance, which may still hold units
 * from earlier tests.
 */
package wang.haloo.mit.config

import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import wang.haloo.vpngo.AppTestRunner
import org.robolectric.RuntimeEnvironment
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.config.info.ol.OLConfigInfo
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.TierRefer

@RunWith(AppTestRunner::class)
class AdvertConfigTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var config: AdvertConfig

    @Before
    fun setUp() {
        AdvertConfig.initialize(app)
        config = AdvertConfig.getInstance()
        config.clearParameters()
        config.platformConfigs.clear()
        // With referrer source gclid, full mode depends only on the switch and on whether gclid is
        // among the keys.
        AppSettings.of(app).referrerSource = "gclid"
    }

    /** The AdvertConfig calls of AdMit.initOLConfig and its buildPlatform, in their order. */
    private fun initOLConfig(ol: OLConfigInfo) {
        // styleOverrides receives the online parameters, such as the switch.load.native value
        // checked below.
        config.styleOverrides.putAll(ol.parameters)
        AppSettings.of(app).apply {
            setSwitchOn(ol.referrersSwitch)
            setReferrerKeys(ol.referrerKeys)
        }
        // commonCtrl replaces every TierRefer value, including the tier lists read below.
        config.tierRefer.setCommonConfig(ol.commonCtrl)
        config.bannerCtrl.applyBaseInfo(ol.bannerCtrl)
        config.nativeCtrl.applyBaseInfo(ol.nativeCtrl)
        config.interstitialCtrl.applyInfo(ol.interstitialCtrl)
        config.splashCtrl.applyBaseInfo(ol.splashCtrl)
        config.rewardInterstitialCtrl.applyBaseInfo(ol.rewardInterstitialCtrl)
        config.rewardVideoCtrl.applyBaseInfo(ol.rewardVideoCtrl)
        // Parameters are cleared before any unit is added, so only this config's units remain.
        config.clearParameters()
        // Full mode picks tierReferOn and otherwise tierReferOff; units of any other tier are
        // skipped.
        val tiers = if (AppSettings.of(app).isFullMode) config.tierRefer.tierReferOn else config.tierRefer.tierReferOff
        for (platform in ol.ads) {
            // Any group other than max gets an AdMob config.
            val network = if (platform.group == "max") AdvertConfig.createMaxConfig() else AdvertConfig.createAdmobConfig()
            network.isEnabled = platform.isSwitch
            network.bannerCtrl.applyBaseInfo(platform.bannerCtrl)
            network.nativeCtrl.applyBaseInfo(platform.nativeCtrl)
            network.interstitialCtrl.applyInfo(platform.interstitialCtrl)
            network.splashCtrl.applyBaseInfo(platform.splashCtrl)
            network.rewardInterstitialCtrl.applyBaseInfo(platform.rewardInterstitialCtrl)
            network.rewardVideoCtrl.applyBaseInfo(platform.rewardVideoCtrl)
            network.refresh()
            platform.units.filter { it.tier in tiers }.forEach { unit ->
                network.addUnit(AdParameter(unit.code, unit.type, unit.adTag).apply {
                    weight = unit.weight
                    tier = unit.tier
                    maxLoadCounter = unit.maxLoadCounter
                    putParameters(*unit.parameter.entries.map { Pair(it.key, it.value) }.toTypedArray())
                })
            }
            // The platform weight is set only after the units are added, and it scales their
            // weights.
            network.weight = platform.weight
            // A platform with weight 0, such as the max entry in the test JSON, is never
            // registered.
            if (network.weight > 0) config.addPlatformConfig(network.group, network)
        }
    }

    @Test
    fun onlineConfigReachesAdvertConfig() {
        val ol = Gson().fromJson(
            """
            {"isSwitch": true, "referrersSwitch": false, "referrerKeys": ["gclid"],
             "parameters": {"switch.load.native": "OFF"},
             "commonCtrl": {"tierReferOn": [1, 2], "tierReferOff": [2], "tierModeHigh": [1], "maxErrorNum": 2,
                            "isOnBecameForegroundToSplash": true},
             "bannerCtrl": {"isSwitch": false},
             "interstitialCtrl": {"maxFill": 2, "intStep": 3, "intSeconds": 30, "offset": 1},
             "ads": [
               {"group": "adMob", "isSwitch": true, "weight": 2, "bannerCtrl": {"multiUsed": 3},
                "units": [{"code": "gp-int-1", "type": "interstitial", "tier": 1, "weight": 5},
                          {"code": "gp-int-2", "type": "interstitial", "tier": 2, "weight": 3, "maxLoadCounter": 4}]},
               {"group": "max", "isSwitch": true, "weight": 0,
                "units": [{"code": "max-int", "type": "interstitial", "tier": 2}]}
             ]}
            """, OLConfigInfo::class.java
        )
        initOLConfig(ol)

        assertEquals(setOf("adMob"), config.platformConfigs.keys)
        val admob = config.admobConfig
        assertEquals("wang.haloo.mit.gp.GoogleHandler", admob.className)
        // multiUsed comes from the platform's own bannerCtrl block, not from the common one.
        assertEquals(3, admob.bannerCtrl.multiUsed)
        // full mode is off: only the tierReferOff units stay, their weight scaled by the platform's
        val unit = admob.parameters.single()
        assertEquals(listOf("gp-int-2", "adMob", "TAG_ANY"), listOf(unit.adUnitId, unit.group, unit.adTag))
        // gp-int-2 had weight 3, and the platform weight 2 makes it 6; its maxLoadCounter of 4 is
        // kept.
        assertEquals(listOf(6, 4), listOf(unit.weight, unit.maxLoadCounter))
        assertEquals(listOf(unit), config.getTierParameters(AdRequest2("interstitial")))

        // The common interstitial block sets the global cool-down, step and offset.
        assertEquals(listOf(30, 3, 1), config.interstitialCtrl.run { listOf(intSeconds, intStep, offset) })
        assertEquals(2, config.getMaxFill("interstitial"))
        assertTrue(config.isAdTypeOn("interstitial"))
        // The common bannerCtrl has isSwitch false, so banners are off.
        assertFalse(config.isAdTypeOn("banner"))
        assertEquals(2, config.tierRefer.maxErrorNum)
        assertTrue(config.tierRefer.isOnBecameForegroundToSplash)
        assertEquals(listOf(1), config.tierRefer.tierModeHigh.toList())
        assertEquals("OFF", config.styleOverrides["switch.load.native"])
    }

    @Test
    fun tierFilteringKeepsTheUnitsOfTheActiveTierList() {
        // Only the tier lists are set, and setCommonConfig also copies every other field at its
        // default value.
        config.tierRefer.setCommonConfig(TierRefer().apply {
            tierReferOn = listOf(1, 2)
            tierReferOff = listOf(3)
        })
        val admob = AdvertConfig.createAdmobConfig()
        listOf(1 to "TAG_ANY", 2 to "TAG_ANY", 3 to "TAG_ANY", 1 to "HomeActivity").forEachIndexed { i, (tier, tag) ->
            admob.addUnit(AdParameter("u$i", "banner", tag).apply { this.tier = tier })
        }
        config.addPlatformConfig("adMob", admob)
        // gclid is among the keys and is also the source, so the switch alone toggles full mode.
        AppSettings.of(app).setReferrerKeys(listOf("gclid"))
        val request = AdRequest2("banner")

        AppSettings.of(app).setSwitchOn(true)
        // Full mode: tiers 1 and 2 with the TAG_ANY tag give u0 and u1, while u3 carries another
        // tag and stays out.
        assertEquals(listOf("u0", "u1"), config.getTierParameters(request).map { it.adUnitId })
        // A request tagged HomeActivity gets only the unit with that tag, not the TAG_ANY ones.
        assertEquals(listOf("u3"), config.getTierParameters(AdRequest2("banner", "HomeActivity")).map { it.adUnitId })
        AppSettings.of(app).setSwitchOn(false)
        // Switch off: only tier 3 from tierReferOff remains, which is u2.
        assertEquals(listOf("u2"), config.getTierParameters(request).map { it.adUnitId })
    }

    @Test
    fun weightedPickingFollowsTheWeights() {
        val items = listOf(1, 0, 3).mapIndexed { i, w -> AdParameter("u$i", "banner", "TAG_ANY").apply { weight = w } }
        val picks = IntArray(3)
        // 8000 draws over the weights 1, 0 and 3, which total 4.
        repeat(8000) { picks[items.indexOf(AdvertConfig.pickWeighted(items))]++ }
        assertEquals(0, picks[1])
        // Weight 3 out of 4 should win 75% of the draws, within 0.03.
        assertEquals(0.75, picks[2] / 8000.0, 0.03)
        val even = List(2) { AdParameter("e$it", "banner", "TAG_ANY") }
        // Two items left at the default weight are both picked within 200 draws.
        assertTrue(List(200) { AdvertConfig.pickWeighted(even) }.toSet().size == 2)
    }
}
