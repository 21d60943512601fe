package wang.haloo.vpngo.lite.libs

/**
 * The application as the ad library sees it: the platform of each group when no online config
 * names it, and the app's own setup once the ad config is in place.
 */
interface AdmitApplication {
    fun getNetworkInfo(group: String): AdNetworkInfo?

    fun setup()
}
