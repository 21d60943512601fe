package wang.haloo.vpngo.lite.libs

import android.view.View

/** Builds a native ad's view: adType picks the template layout, adViewStyle colours it. */
abstract class AdViewAdapter(val adType: Int, val adViewStyle: AdViewStyle) {
    abstract val adView: View
}
