package wang.haloo.vpngo.lite.libs

import wang.haloo.mit.config.AdvertConfig

/** Ads that need the network to be shown wait while the device is offline. */
object NetworkGuard {
    fun isOffServe(): Boolean = !NetworkChecks.isConnected(AdvertConfig.mContext)
}
