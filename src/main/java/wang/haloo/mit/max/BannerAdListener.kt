/*
 * Receives MAX banner-view callbacks for one BannerAdUnit and keeps the shared bannerAds cache in
 * step with them. A successful load stores the unit under parameter.adUnitId, replacing any
 * earlier banner for that id, and then notifies the unit. A load failure clears the id and reports
 * the error. Display, click and display failures are logged and forwarded to the unit, while
 * expand, collapse and hide do nothing. MaxHandler later reads this cache in onShowBanner and
 * onHasBanner.
 */
package wang.haloo.mit.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError

import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.max.MaxHandler.Companion.adxLog
import wang.haloo.mit.max.MaxHandler.Companion.bannerAds
import wang.haloo.vpngo.lite.libs.BannerAdUnit

class BannerAdListener(
    private val unit: BannerAdUnit,
    private val parameter: AdParameter
) : MaxAdViewAdListener {
    override fun onAdExpanded(ad: MaxAd?) {}

    override fun onAdCollapsed(ad: MaxAd?) {}

    override fun onAdLoaded(maxAd: MaxAd) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onBannerAdLoaded",
            msg = "加载成功:${parameter.type}:${parameter.adUnitId}"
        )
        // The unit is cached before notifyLoaded, so code reacting to the load notification can
        // already find it under this id.
        bannerAds[parameter.adUnitId] = unit
        unit.notifyLoaded()
    }

    override fun onAdDisplayed(maxAd: MaxAd) {
        adxLog.error(
            "ApplovinHandler:$${unit.unitId}",
            "onAdImpression",
            msg = "广告展示:${parameter.type}:${parameter.adUnitId}"
        )
    }

    override fun onAdHidden(ad: MaxAd?) {

    }

    /**
     * A clicked banner is dropped from the cache if it is still the one cached under this id, so
     * it is not handed out again; a newer banner loaded for the id stays.
     */
    override fun onAdClicked(maxAd: MaxAd) {
        adxLog.error(
            "ApplovinHandler:$${unit.unitId}",
            "onAdClicked",
            msg = "广告点击:${parameter.type}:${parameter.adUnitId}"
        )
        bannerAds.remove(parameter.adUnitId, unit)
        unit.notifyClick()
    }

    override fun onAdDisplayFailed(ad: MaxAd?, error: MaxError?) {
        adxLog.error(
            "ApplovinHandler:$${unit.unitId}",
            "onAdDisplayFailed",
            msg = "广告展示失败:${parameter.type}:${parameter.adUnitId}:${error?.message}"
        )
        unit.notifyShowFailed(error?.message)
    }

    override fun onAdLoadFailed(placementId: String?, error: MaxError?) {
        adxLog.error(
            "ApplovinHandler:$${unit.unitId}",
            "onAdLoadFailed",
            msg = "加载失败:${parameter.type} , ${placementId} , ${error?.message}"
        )
        // This removes by key alone, so a failed load also drops an earlier, successfully loaded
        // banner cached under the same id.
        bannerAds.remove(parameter.adUnitId)
        unit.notifyLoadFailed(error?.message)
    }
}
