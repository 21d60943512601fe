/*
 * Drives a banner ad slot through the hosting AdMitActivity. loadAd checks that the host is alive
 * and that shouldReload allows a load, then records the load and calls showAd. showAd submits this
 * request to the activity only once isShowIntervalElapsed passes. The template type comes from
 * AdvertConfig for the placement and is fetched once.
 */
package wang.haloo.mit.widget

import android.app.Activity
import android.view.ViewGroup
import wang.haloo.mit.activity.AdMitActivity
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.vpngo.lite.libs.AdViewStyle
import wang.haloo.vpngo.lite.libs.findActivity

class BannerRequest(
    bannerContainer: ViewGroup,
    adTag: String,
    placement: String,
    reusable: Boolean,
    autoLoadIfNotFill: Boolean,
    placeholder: Boolean,
    templateType: Int
) : AdmitRequest(
    bannerContainer, adTag, placement, AdViewStyle(),
    false, reusable, autoLoadIfNotFill, placeholder, "banner"
) {

    /**
     * The config lookup runs on the first getTemplateType call and is cached for the rest of this
     * request's life.
     */
    private val templateTypeLazy = lazy {
        AdvertConfig.getInstance().getNativeStyle(placement, templateType)
    }
    override fun getTemplateType(): Int = templateTypeLazy.value
    /**
     * Falls back to true when the context is not an AdMitActivity or its config is null.
     */
    val isSwitchEnable: Boolean by lazy {
        (container.context.findActivity<Activity>() as? AdMitActivity)?.config
            ?.isBannerEnabled() ?: true
    }

    override fun showAd(type: String): Boolean {
        return container.context.findActivity<AdMitActivity>()?.let {
            if (it.isHostDestroyed) false else if (isShowIntervalElapsed()) {
                it.submitRequest(this)
            } else {
                false
            }

        } ?: run {
            false
        }

    }


    /**
     * 判断广告是否可以加载
     */
    override fun loadAd(): Boolean {
        val activity = container.context.findActivity<AdMitActivity>()
        return activity?.takeIf { !it.isHostDestroyed }?.let {
            // 判断广告是否可以加载
            if (shouldReload()) {
                recordLoad()
                showAd(adType)
            } else {
                logError.error(
                    activityName, "BannerRequest:showAd", null,
                    "availShow:false"
                )

                // A reload that is not yet due still returns true, so the caller does not treat it
                // as a failed load.
                true
            }
        } ?: run {
            logError.error(
                activityName, "BannerRequest:showAd", null,
                "context is not AdMitActivity"
            )
            false
        }
    }


}
