/*
 * Relays MAX rewarded-ad callbacks for one RewardedAdUnit created by MaxHandler.onLoadRewardVideo.
 * A successful load attaches the MaxRewardedAd to the unit and stores the unit in rewardVideoAds
 * under parameter.adUnitId, replacing an earlier unit for that id. onShowRewardVideo later removes
 * the unit from there before showing it. Display, hide, click and failure events are logged and
 * forwarded to the unit without touching the cache.
 */
package wang.haloo.mit.max

import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxRewardedAd

import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.max.MaxHandler.Companion.adxLog
import wang.haloo.mit.max.MaxHandler.Companion.rewardVideoAds
import wang.haloo.vpngo.lite.libs.RewardedAdUnit

class RewardedAdListener(
    private val unit: RewardedAdUnit,
    private val parameter: AdParameter,
    private val ad: MaxRewardedAd
) : MaxRewardedAdListener {
    override fun onAdLoaded(maxAd: MaxAd?) {
        adxLog.error(
            "ApplovinHandler[${unit.unitId}]",
            "onAdLoaded",
            msg = "加载成功:${parameter.type}:${parameter.adUnitId}"
        )
        // Set before caching, so the handler's cast of unit.ad to MaxRewardedAd finds this
        // instance when it shows the ad.
        unit.ad = ad
        rewardVideoAds[parameter.adUnitId] = unit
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
            "onAdDisplayFailed",
            msg = "广告展示失败:${parameter.toString()} --> ${error?.message}"
        )
        unit.notifyShowFailed(error?.message)
    }

    override fun onUserRewarded(maxAd: MaxAd?, reward: MaxReward?) {
        // Only records that a reward was earned, without reading the reward's contents. Video
        // start and completion callbacks do nothing.
        unit.isRewarded = true
    }

    override fun onRewardedVideoStarted(maxAd: MaxAd?) {

    }

    override fun onRewardedVideoCompleted(maxAd: MaxAd?) {

    }
}
