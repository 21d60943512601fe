package wang.haloo.vpngo.lite.libs

import wang.haloo.toolkit.consent.ConsentEventEnum

/**
 * The page that an ad stage serves (AdMitActivity): its default tag and placement, whether it is
 * gone, and the ad and consent events it hears. Every event is optional.
 */
interface AdHost {
    /** The tag of requests that name none. */
    fun adTag(): String

    /** The placement of requests that name none; it also keys the page's ad rules. */
    fun placementName(): String

    val isHostDestroyed: Boolean

    /** This page takes part in the consent flow: its stage asks for consent while ads wait. */
    fun isConsentRequired(): Boolean = true

    /** The page's ads are ready to be loaded and shown. */
    fun onInitAd() {}

    fun onAdLoad(adInfo: DialogResult, isCache: Boolean) {}

    fun onAdShow(adInfo: DialogResult) {}

    fun onAdClick(adInfo: DialogResult) {}

    fun onAdClose(adInfo: DialogResult, isRewardSeen: Boolean) {}

    fun onConsentEvent(event: ConsentEventEnum) {}
}
