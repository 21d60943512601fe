/*
 * Adapts one platform's BaseAdHandler to the AdvertHandler contract by forwarding each call to it
 * unchanged. Readiness, loading and every show call go straight to the base: banner and native ads
 * are drawn into the request's view, while interstitial and reward both use the base's onShowAd.
 * Each lifecycle callback first runs AdvertHandler's own handling through super and then the
 * platform's, so the superclass always sees a page event before the base does.
 */
package wang.haloo.mit.handler.impl

import android.app.Activity
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.handler.BaseAdHandler
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdNetworkInfo
import wang.haloo.vpngo.lite.libs.AdRequest2

/** An AdvertHandler over one platform's BaseAdHandler (GoogleHandler, MaxHandler), which loads and shows. */
internal class AdvertHandlerImpl(private val base: BaseAdHandler) : AdvertHandler() {
    /**
     * The network info is the base's config, returned as is.
     */
    override fun getInfo(): AdNetworkInfo = base.getConfig()

    /**
     * A unit counts as ready when the base reports that it already holds an ad for that parameter.
     */
    override fun isReady(adParameter: AdParameter): Boolean = base.onHasAd(adParameter)

    /**
     * The load goes to the base with the same activity, request and parameter, so the base decides
     * how that platform loads the unit.
     */
    override fun performLoad(activity: Activity, adReq: AdRequest2, parameter: AdParameter) {
        base.onLoadAd(activity, adReq, parameter)
    }

    override fun tryShowBanner(activity: Activity, adParameter: AdParameter, admitRequest: AdmitRequest): Boolean =
        base.onShowBanner(activity, adParameter, admitRequest)

    /** A native ad in the request's view. */
    override fun tryShowNative(activity: Activity, adParameter: AdParameter, admitRequest: AdmitRequest): Boolean =
        base.onShowNative(activity, adParameter, admitRequest)

    /** A full-screen ad: interstitial, full-screen native or rewarded. */
    override fun tryShowInterstitial(activity: Activity, adRequest2: AdRequest2, adParameter: AdParameter): Boolean =
        base.onShowAd(activity, adRequest2, adParameter)

    /**
     * Rewarded ads make the same onShowAd call as interstitials, so only the request and parameter
     * passed in tell the two apart.
     */
    override fun tryShowReward(activity: Activity, adRequest2: AdRequest2, adParameter: AdParameter): Boolean =
        base.onShowAd(activity, adRequest2, adParameter)

    override fun tryShowSplash(activity: Activity, adRequest2: AdRequest2, adParameter: AdParameter): Boolean =
        base.onShowSplash(activity, adRequest2, adParameter)

    /**
     * Preloading only hands the activity to the platform's onInitActivity.
     */
    override fun onPreload(activity: Activity) {
        base.onInitActivity(activity)
    }

    /**
     * Super runs first here and in each callback below, so the superclass handles the event before
     * the base.
     */
    override fun onCreate(activity: Activity, listener: AdHandlerListener) {
        super.onCreate(activity, listener)
        base.onCreate(activity, listener)
    }

    override fun onRestart(activity: Activity, listener: AdHandlerListener) {
        super.onRestart(activity, listener)
        base.onRestart(activity, listener)
    }

    override fun onResume(activity: Activity) {
        super.onResume(activity)
        base.onResume(activity)
    }

    override fun onPause(activity: Activity) {
        super.onPause(activity)
        base.onPause(activity)
    }

    override fun onDestroy(activity: Activity) {
        super.onDestroy(activity)
        base.onDestroy(activity)
    }
}
