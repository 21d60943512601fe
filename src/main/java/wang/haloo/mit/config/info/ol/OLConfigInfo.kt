package wang.haloo.mit.config.info.ol

import wang.haloo.vpngo.lite.libs.TierRefer

/**
 * The online ad config (remote config key adx_config), as Gson reads it. A key that the JSON
 * leaves out keeps its default here.
 */
class OLConfigInfo {
    var isSwitch = true
    var isAnalytics = true
    var adDays = 0
    var minVersion = 0
    var upgradeVersion = 0
    var referrersSwitch = false
    var referrerKeys: List<String> = emptyList()
    var connectCtrlRate = 0
    var themeMode = ""
    var themeColor = ""
    var backCtrl: List<String> = emptyList()
    var parameters: Map<String, String> = emptyMap()
    var commonCtrl = TierRefer()
    var bannerCtrl = BaseInfo()
    var nativeCtrl = BaseInfo()
    var interstitialCtrl = InterstitialInfo()
    var splashCtrl = BaseInfo()
    var rewardInterstitialCtrl = BaseInfo()
    var rewardVideoCtrl = BaseInfo()
    var ads: List<AdPlatform> = emptyList()

    /** One ad platform (group adMob, max or ironSource) with its own controls and units. */
    class AdPlatform {
        var group = ""
        var appKey = ""
        var isSwitch = true
        var weight = 1
        var bannerCtrl = BaseInfo()
        var nativeCtrl = BaseInfo()
        var interstitialCtrl = InterstitialInfo()
        var splashCtrl = BaseInfo()
        var rewardInterstitialCtrl = BaseInfo()
        var rewardVideoCtrl = BaseInfo()
        var units: List<AdUnit> = emptyList()
    }

    class AdUnit {
        var code = ""
        var type = ""
        var adTag = "TAG_ANY"
        var tier = 1
        var weight = 1
        var maxLoadCounter = 0
        var parameter: Map<String, String> = emptyMap()
    }
}
