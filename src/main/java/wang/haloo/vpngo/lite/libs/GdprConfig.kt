package wang.haloo.vpngo.lite.libs

import wang.haloo.toolkit.config.ISPKV

/**
 * The IAB TCF consent values that a consent platform (UMP) stores in the app's default preferences.
 */
object GdprConfig {
    /** IABTCF_gdprApplies: 1 inside GDPR scope, 0 outside, -1 while no consent request has answered. */
    fun getConsentStatus(): Int = ISPKV.INSTANCE.get("IABTCF_gdprApplies", -1) as Int

    fun isGdpr(): Boolean = getConsentStatus() == 1

    /** Purpose 1: store and access information on a device. */
    fun canShowAds(): Boolean = hasPurposeConsent(1)

    /** Purposes 1, 3 and 4: device access, a personalised ads profile and ads selected by it. */
    fun canShowPersonalizedAds(): Boolean = hasPurposeConsent(1) && hasPurposeConsent(3) && hasPurposeConsent(4)

    private fun hasPurposeConsent(purpose: Int): Boolean =
        (ISPKV.INSTANCE.get("IABTCF_PurposeConsents", "") as String).getOrNull(purpose - 1) == '1'
}
