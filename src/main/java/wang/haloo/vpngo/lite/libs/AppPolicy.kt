package wang.haloo.vpngo.lite.libs

import wang.haloo.toolkit.consent.ConsentManager

/**
 * The state of the user's consent as the app's start reads it.
 */
class AppPolicy private constructor() {
    /** Ads may be requested: the ad stages then start on their own. */
    val isConsentGranted: Boolean
        get() = ConsentManager.getINSTANCE().canRequestAds()

    companion object {
        val instance = AppPolicy()
    }
}
