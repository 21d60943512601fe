/*
 * Relays MAX interstitial callbacks for one load started by MaxHandler.onLoadInterstitial to its
 * InterstitialAdUnit. Only a successful load changes shared state. It attaches the
 * MaxInterstitialAd to the unit and stores the unit in interstitialAds under parameter.adUnitId,
 * replacing an earlier entry, before it notifies. Failures, display, hide and click are logged and
 * forwarded without touching the cache. onShowInterstitial has already taken the unit out of the
 * cache before it shows the ad.
 */
package wang.haloo.mit.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxInterstitialAd

import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.max.MaxHandler.Companion.adxLog
import wang.haloo.mit.max.MaxHandler.Companion.interstitialAds
import wang.haloo.vpngo.lite.libs.InterstitialAdUnit

class InterstitialAdListener(
    private val unit: InterstitialAdUnit,
    private val parameter: AdParameter,
    private val ad: MaxInterstitialAd
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onAdLoaded",
            msg = "加载成功:${parameter.type}:${parameter.adUnitId}:${maxAd.dspName}"
        )
        // The ad is set before caching because onShowInterstitial casts unit.ad to
        // MaxInterstitialAd and calls showAd only when that value is non-null and ready.
        unit.ad = ad
        interstitialAds[parameter.adUnitId] = unit
        unit.notifyLoaded()
    }

    override fun onAdDisplayed(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onAdDisplayed",
            msg = "广告展示:${parameter.type}:${parameter.adUnitId}"
        )
        unit.notifyShown()
    }

    override fun onAdHidden(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onAdHidden",
            msg = "广告关闭:${parameter.type}:${parameter.adUnitId}"
        )
        unit.notifyClosed()
    }

    override fun onAdClicked(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onAdClicked",
            msg = "广告点击:${parameter.type}:${parameter.adUnitId}"
        )
        unit.notifyClick()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onAdLoadFailed",
            msg = "加载失败:${parameter.type}:${error?.message}"
        )
        // Unlike the banner listener, a load failure here leaves any unit already cached for this
        // id in place.
        unit.notifyLoadFailed(error?.message)
    }

    override fun onAdDisplayFailed(
        maxAd: MaxAd?,
        error: MaxError?
    ) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onAdDisplayFailed",
            msg = "广告展示失败:${parameter.type}:${parameter.adUnitId} --> ${error?.message}"
        )
        unit.notifyShowFailed(error?.message)
    }
}
