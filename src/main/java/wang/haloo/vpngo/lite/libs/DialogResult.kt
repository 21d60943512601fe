package wang.haloo.vpngo.lite.libs

/** One ad as its events report it: unit id, ad type, platform group, tier and slot tag. */
data class DialogResult(val adId: String, val adType: String, val platform: String, val tier: Int, val adTag: String)
