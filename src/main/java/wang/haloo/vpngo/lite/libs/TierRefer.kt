package wang.haloo.vpngo.lite.libs

import java.lang.reflect.Modifier

/**
 * The rules shared by every platform (the commonCtrl block of the online ad config): which tiers
 * are served in full mode (tierReferOn) and otherwise (tierReferOff), how units of one tier are
 * chosen (tigerRibbon: WeightRule, RandomRule or else in turn), the high tiers, the countries
 * without ads, and when interstitials and splashes are shown.
 */
class TierRefer {
    var tierReferOn: List<Int> = emptyList()
    var tierReferOff: List<Int> = emptyList()
    var tierModeHigh: IntArray = intArrayOf()
    var offCountry: List<String> = emptyList()
    var tigerPloy = ""
    var tigerRibbon = ""
    var maxErrorNum = 3
    var timeoutBasicSeconds = 0
    var isMergeInterNative = false
    var isOnBecameForegroundToSplash = false
    var isOnBecameForegroundToInterstitial = false
    var isSplashToInterstitial = false
    var autoShowInterstitial = false
    var autoLoadInterstitialByHas = false
    var autoLoadSplashByHas = false
    var autoLoadByInter = false
    var isStyleInverse = false
    var isNativePlaceholder = false
    var isBannerPlaceholder = false

    /** Takes every value of the given rules. */
    fun setCommonConfig(common: TierRefer) {
        for (field in TierRefer::class.java.declaredFields) {
            if (!Modifier.isStatic(field.modifiers)) {
                field.isAccessible = true
                field.set(this, field.get(common))
            }
        }
    }
}
