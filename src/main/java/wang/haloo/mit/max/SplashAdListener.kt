/*
 * Relays MAX app-open ad callbacks for one SplashAdUnit created by MaxHandler.onLoadSplash. On
 * load, the MaxAppOpenAd is attached to the unit and the unit is stored in splashAds under
 * parameter.adUnitId, replacing an earlier one, before the load is notified. Every other callback
 * logs and forwards to the unit without touching the cache. The handler removes the unit from
 * splashAds in onShowSplash, or in onHasSplash once it is no longer available.
 */
package wang.haloo.mit.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAppOpenAd

import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.max.MaxHandler.Companion.adxLog
import wang.haloo.mit.max.MaxHandler.Companion.splashAds
import wang.haloo.vpngo.lite.libs.SplashAdUnit

class SplashAdListener(
    private val unit: SplashAdUnit,
    private val parameter: AdParameter,
    private val ad: MaxAppOpenAd
) : MaxAdListener {
    override fun onAdLoaded(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdLoaded",
            msg = "加载成功:${parameter.type}:${parameter.adUnitId}"
        )
        // onShowSplash casts this field to MaxAppOpenAd and calls showAd only if it is ready, so
        // the field must be set before the unit appears in the cache.
        unit.ad = ad
        splashAds[parameter.adUnitId] = unit
        unit.notifyLoaded()
    }

    override fun onAdDisplayed(maxAd: MaxAd?) {

        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdShowedFullScreenContent",
            msg = "广告展示:${parameter.toString()}"
        )
        unit.notifyShown()
    }

    override fun onAdHidden(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdDismissedFullScreenContent",
            msg = "广告关闭:${parameter.toString()}"
        )
        unit.notifyClosed()
    }

    override fun onAdClicked(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdClicked",
            msg = "广告点击:${parameter.toString()}"
        )
        unit.notifyClick()
    }

    override fun onAdLoadFailed(adUnitId: String?, error: MaxError?) {
        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdLoadFailed",
            msg = "加载失败:${parameter.type}:${error?.message}"
        )
        unit.notifyLoadFailed(error?.message)
    }

    override fun onAdDisplayFailed(maxAd: MaxAd?, error: MaxError?) {
        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdFailedToShowFullScreenContent",
            msg = "广告展示失败:${parameter} --> ${error?.message}"
        )
        unit.notifyShowFailed(error?.message)
    }
}
