/*
 * Holds the app's ad settings as one lazily built instance. addPlatformConfig registers each ad
 * network's info and flattens its ad parameters into one list, with their weights scaled by the
 * network's weight. getMatchingParameters and getTierParameters then pick entries from that list
 * for a request. A fixed map of per-format controllers supplies switches, fill limits and
 * cooldowns. When configs.isFullMode is true, "ON"/"OFF" or numeric strings in styleOverrides
 * replace the caller's defaults; otherwise the defaults are used.
 */
package wang.haloo.mit.config

import android.content.Context
import java.util.concurrent.atomic.AtomicInteger
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.event.AdEventManager
import wang.haloo.vpngo.lite.libs.AdNetworkInfo
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AdmobConfig
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BannerCtrl
import wang.haloo.vpngo.lite.libs.BaseConfig
import wang.haloo.vpngo.lite.libs.InterstitialConfig
import wang.haloo.vpngo.lite.libs.IronSourceConfig
import wang.haloo.vpngo.lite.libs.MaxConfig
import wang.haloo.vpngo.lite.libs.NativeCtrl
import wang.haloo.vpngo.lite.libs.RewardInterstitialCtrl
import wang.haloo.vpngo.lite.libs.RewardVideoCtrl
import wang.haloo.vpngo.lite.libs.SplashCtrl
import wang.haloo.vpngo.lite.libs.TierRefer
import wang.haloo.vpngo.lite.libs.WeightedItem

/**
 * The constructor is private, and the context is used only to build configs, so instances come
 * only from getInstance.
 */
class AdvertConfig private constructor(context: Context) {
    companion object {
        /**
         * Calling getInstance() before initialize() has set mContext throws, because the lateinit
         * property is read on first use.
         */
        private val INSTANCE by lazy { AdvertConfig(mContext) }
        fun getInstance(): AdvertConfig = INSTANCE
        lateinit var mContext: Context

        var isDebug = false
        var ignoreCountry = false
        var adEnabled = true
        var fullscreenEnabled = true
        var checkEnabled = true
        var prefix = ""
        var coolDownDays = 365
        var appVersionCode = 10101
        fun initialize(context: Context) {
            mContext = context
        }

        /**
         * Returns an item with chance proportional to its positive weight. For weights [1, 3] the
         * total is 4 and rand is 0..3; walking from the end, rand 0–2 returns the weight-3 item
         * and rand 3 returns the first. A single item is returned whatever its weight. An empty
         * list, or one whose weights are all zero or negative, throws NoSuchElementException.
         */
        fun <T: WeightedItem> pickWeighted(parameters: List<T>): T {
            if (parameters.isEmpty()) {
                throw NoSuchElementException()
            }
            if (parameters.size == 1) {
                return parameters.first()
            }
            val items = parameters.toList()
            val totalWeight = items.fold(0) { acc, p ->
                acc + if (p.weight > 0) p.weight else 0
            }
            // Math.random() is in [0, 1), so rand stays below totalWeight and the walk below
            // always finishes when the total is positive.
            val rand = (totalWeight * Math.random()).toInt()
            // Walk from the last item, accumulating weights (negative ones as zero, as in the
            // total) until the random point is reached
            var count = items.size
            var accumulator = 0
            while (count > 0) {
                val param = items[count - 1]
                accumulator += if (param.weight > 0) param.weight else 0
                if (rand < accumulator) {
                    return param
                }
                count--
            }
            throw NoSuchElementException()
        }

        fun createAdmobConfig(): AdmobConfig {
            return AdmobConfig()
        }

        fun createIronSourceConfig(ironsourceKey: String): IronSourceConfig {
            return IronSourceConfig(ironsourceKey)
        }

        fun createMaxConfig(): MaxConfig {
            return MaxConfig()
        }
    }

    val configs = AppSettings.of(context)
    var requestCount = 0
    /**
     * Round-robin positions for getTierParameters, keyed "tier-tag-type"; nothing shown resets
     * them.
     */
    private val loadCounters: MutableMap<String, AtomicInteger> = mutableMapOf()

    /**
     * Keys are the ad type strings that the lookup methods below accept; an unknown type gets each
     * method's fallback value.
     */
    private val controllers = mapOf<String, BaseConfig>(
        "banner" to BannerCtrl("default"),
        "interstitial" to InterstitialConfig("default"),
        "splash" to SplashCtrl("default"),
        "native" to NativeCtrl("default"),
        "reward_interstitial" to RewardInterstitialCtrl("default"),
        "reward_video" to RewardVideoCtrl("default")
    )
    val tierRefer = TierRefer()
    val platformConfigs = mutableMapOf<String, AdNetworkInfo>()
    private val parameters = mutableListOf<AdParameter>()

    val styleOverrides: MutableMap<String, String> = mutableMapOf()

    val bannerCtrl: BannerCtrl
        get() = (controllers["banner"] as BannerCtrl)
    val interstitialCtrl: InterstitialConfig
        get() = (controllers["interstitial"] as InterstitialConfig)
    val nativeCtrl: NativeCtrl
        get() = (controllers["native"] as NativeCtrl)
    val rewardInterstitialCtrl: RewardInterstitialCtrl
        get() = (controllers["reward_interstitial"] as RewardInterstitialCtrl)
    val rewardVideoCtrl: RewardVideoCtrl
        get() = (controllers["reward_video"] as RewardVideoCtrl)
    val splashCtrl: SplashCtrl
        get() = (controllers["splash"] as SplashCtrl)

    /**
     * These casts throw if addPlatformConfig has not registered an entry of that type under
     * "adMob", "ironSource" or "max".
     */
    val admobConfig: AdmobConfig
        get() = (platformConfigs["adMob"] as AdmobConfig)
    val ironSourceConfig: IronSourceConfig
        get() = (platformConfigs["ironSource"] as IronSourceConfig)
    val maxConfig: MaxConfig
        get() = (platformConfigs["max"] as MaxConfig)

    /**
     * Returns -1 for an unknown type, while maxLoadCounter and getReshowCoolSeconds fall back to
     * 0.
     */
    fun getMaxFill(type: String): Int {
        return controllers[type]?.maxFill ?: -1
    }

    fun maxLoadCounter(type: String): Int {
        return controllers[type]?.maxLoadCounter ?: 0
    }

    /**
     * A stored value that is not an integer makes toInt() throw NumberFormatException.
     */
    fun getNativeStyle(placement: String, defaultValue: Int): Int {
        return if (configs.isFullMode) {
            styleOverrides["style.native.${placement}"]?.toInt() ?: defaultValue
        } else {
            defaultValue
        }
    }

    fun getReshowCoolSeconds(type: String): Int {
        return controllers[type]?.reshowCoolSeconds ?: 0
    }

    /**
     * A missing key falls back to the default, and any stored value other than exactly "ON" (for
     * example "on") gives false.
     */
    fun isInterAhead(placement: String, defaultValue: Boolean): Boolean {
        return if (configs.isFullMode) {
            val value = styleOverrides["switch.inter.ahead.${placement}"] ?: if (defaultValue) "ON" else "OFF"
            "ON" == value
        } else {
            defaultValue
        }
    }

    fun isInterMerge(placement: String, defaultValue: Boolean): Boolean {
        return if (configs.isFullMode) {
            val value = styleOverrides["switch.inter.merge.${placement}"] ?: if (defaultValue) "ON" else "OFF"
            "ON" == value
        } else {
            defaultValue
        }
    }

    fun isInterOnce(placement: String, defaultValue: Boolean): Boolean {
        return if (configs.isFullMode) {
            val value = styleOverrides["switch.inter.once.${placement}"] ?: if (defaultValue) "ON" else "OFF"
            "ON" == value
        } else {
            defaultValue
        }
    }

    /**
     * The default lambda runs on every call, even when an override decides the result.
     */
    fun isSwitchEnabled(subKey: String, defaultValue: () -> Boolean): Boolean {
        val value = defaultValue()
        return if (configs.isFullMode) {
            val switchValue = styleOverrides["switch.${subKey}"] ?: if (value) "ON" else "OFF"
            "ON" == switchValue
        } else {
            value
        }
    }

    /**
     * In both modes the result also needs isAdTypeOn, so a per-placement "ON" cannot enable a
     * format that is switched off.
     */
    fun isAdSwitchEnabled(adType: String, placement: String, defaultValue: (String, String) -> Boolean): Boolean {
        val value = defaultValue(adType, placement)
        return if (configs.isFullMode) {
            val switchValue = styleOverrides["switch.${adType}.${placement}"] ?: if (value) "ON" else "OFF"
            "ON" == switchValue && isAdTypeOn(adType)
        } else {
            value && isAdTypeOn(adType)
        }
    }

    /**
     * Outside full mode this is always false. Otherwise a cap is enforced: with maxLoadCounter 3
     * and three splash shows already counted, it returns false; a cap of 0 or less means no limit.
     */
    fun shouldShowSplash(placement: String, defaultValue: Boolean): Boolean {
        val shouldShow = if (configs.isFullMode) {
            styleOverrides["switch.to.splash.${placement}"]?.let { "ON" == it } ?: defaultValue
        } else {
            false
        }

        return shouldShow && isAdTypeOn("splash") &&
                (splashCtrl.maxLoadCounter <= 0 || splashCtrl.maxLoadCounter > AdEventManager.countShow(type = "splash"))
    }

    fun isAdTypeOn(type: String): Boolean {
        // Every format is off when ads are disabled globally, or when the device's ISO country is
        // in offCountry and ignoreCountry is false.
        if (!adEnabled || (!ignoreCountry && tierRefer.offCountry.contains(configs.localIso))) {
            return false
        }
        val ctrl = controllers[type]
        return ctrl != null && ctrl.isSwitch
    }

    val isConfigSwitchOn: Boolean
        get() = configs.isSwitchOn
    /**
     * Only the exact string "ECPM" counts, and only in full mode.
     */
    val isEcpmMode: Boolean
        get() = configs.isFullMode && ("ECPM" == tierRefer.tigerPloy)

    fun noop() {}

    fun addPlatformConfig(group: String, appConfig: AdNetworkInfo) {
        // Registering a group again replaces its map entry but appends its parameters again and
        // multiplies their weights again; clearParameters is the only way to drop earlier
        // parameters.
        platformConfigs[group] = appConfig
        for (param in appConfig.parameters) {
            // Scale each parameter's weight by its platform's weight
            param.weight = appConfig.weight * param.weight
            parameters.add(param)
        }
    }

    fun clearParameters() {
        parameters.clear()
    }

    fun resetRequestCount() {
        requestCount = 0
    }

    fun incrementRequestCount() {
        requestCount++
    }

    fun forEachPlatform(function: (AdNetworkInfo) -> Unit) {
        for (info in platformConfigs.values) {
            function(info)
        }
    }

    /**
     * Sorts by tier ascending, then by weight descending within a tier. For example, (tier 1, w
     * 2), (tier 0, w 1) and (tier 1, w 9) come out as tier 0, then tier 1 w 9, then tier 1 w 2.
     */
    fun getMatchingParameters(adReq: AdRequest2): List<AdParameter> {
        val list = parameters.filter { param ->
            adReq.tag == param.adTag && adReq.type == param.type
        }
        return list.sortedWith { p1, p2 ->
            if (p1.tier == p2.tier) {
                p2.weight - p1.weight
            } else {
                p1.tier - p2.tier
            }
        }
    }

    /**
     * Keeps parameters whose tier is allowed by tierReferOn in full mode or by tierReferOff
     * otherwise, then returns one parameter per tier, ordered by ascending tier.
     */
    fun getTierParameters(adReq: AdRequest2): List<AdParameter> {
        val groupedParams = parameters.asSequence().filter {
            it.type == adReq.type &&
                    it.adTag == adReq.tag &&
                    ((configs.isFullMode && tierRefer.tierReferOn.contains(it.tier)) ||
                            (!configs.isFullMode && tierRefer.tierReferOff.contains(it.tier)))
        }.groupBy { it.tier }.values.map { tierList ->
            if (tierList.size > 1) {
                // When a tier has several candidates, "WeightRule" picks by weight, "RandomRule"
                // picks uniformly, and any other value cycles through them in order.
                when (tierRefer.tigerRibbon) {
                    "WeightRule" -> pickWeighted(tierList)
                    "RandomRule" -> tierList.random()
                    else -> {
                        // Round-robin per tier, tag and ad type
                        val tier = tierList.first().tier
                        val key = "$tier-${adReq.tag}-${adReq.type}"
                        val counter = loadCounters.getOrPut(key) { AtomicInteger(0) }
                        // With three candidates, successive calls use indices 0, 1, 2, 0 and so
                        // on.
                        tierList[counter.getAndIncrement() % tierList.size]
                    }
                }
            } else {
                tierList.first()
            }
        }
        return groupedParams.sortedWith(TierComparator())
    }

    /**
     * Orders by tier only, so parameters with equal tiers compare as equal.
     */
    class TierComparator : Comparator<AdParameter> {
        override fun compare(p1: AdParameter, p2: AdParameter): Int = compareValues(p1.tier, p2.tier)
    }
}
