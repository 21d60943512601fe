/*
 * Relays MAX native-loader callbacks for one NativeAdUnit and maintains that unit's place in the
 * shared nativeAds lists. A successful load appends the unit to its id's list. A load failure or a
 * click removes only this unit, leaving other units queued for the same id. Expiry is only logged.
 */
package wang.haloo.mit.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.nativeAds.MaxNativeAdListener
import com.applovin.mediation.nativeAds.MaxNativeAdView

import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.max.MaxHandler.Companion.adxLog
import wang.haloo.mit.max.MaxHandler.Companion.nativeAds
import wang.haloo.vpngo.lite.libs.NativeAdUnit

class NativeAdListener(
    private val unit: NativeAdUnit,
    private val parameter: AdParameter
) : MaxNativeAdListener() {
    override fun onNativeAdLoaded(nativeAdView: MaxNativeAdView?, nativeAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "forNativeAd",
            msg = "加载成功:${parameter}"
        )

        // A load callback with a null MaxAd is ignored: nothing is cached and no notification is
        // sent. Otherwise the unit joins the end of its id's list, so after two loads for one id
        // the list is [first, second], and onShowNative picks first.
        nativeAd?.let {
            unit.ad = it
            nativeAds.getOrPut(parameter.adUnitId) { mutableListOf() }
                .add(unit)
            unit.notifyLoaded()
        }
    }

    override fun onNativeAdLoadFailed(adUnitId: String?, error: MaxError?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "Native onAdFailedToLoad",
            msg = "加载失败:${parameter}, ${error?.message}"
        )
        nativeAds[parameter.adUnitId]?.remove(unit)
        unit.notifyLoadFailed(error?.message)
    }

    override fun onNativeAdClicked(ad: MaxAd?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "onNativeAdClicked",
            msg = "广告点击:${parameter.toString()}"
        )
        nativeAds[parameter.adUnitId]?.remove(unit)
        unit.notifyClick()
    }

    override fun onNativeAdExpired(ad: MaxAd?) {
        adxLog.error(
            "ApplovinHandler:${unit.unitId}",
            "Native onNativeAdExpired",
            msg = "原生过期:${parameter.toString()}"
        )
    }

}
