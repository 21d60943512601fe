package wang.haloo.mit.config.info.ol

/** The interstitial block of the online ad config (adx_config), as Gson reads it. */
class InterstitialInfo : BaseInfo() {
    var offset = 0
    var intStep = 0
    var intSeconds = 0
}
