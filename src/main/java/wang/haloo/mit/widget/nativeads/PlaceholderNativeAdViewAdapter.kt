/*
 * Builds the view for a placeholder native ad. It picks a layout from the integer ad type,
 * inflates it without a parent and paints it with the style's background colour. It then looks up
 * the headline, body, call-to-action, icon, header, options and media views once, so callers can
 * fill them in. The same inflated root is returned by both view and the overridden adView.
 */
package wang.haloo.mit.widget.nativeads

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import wang.haloo.vpngo.lite.libs.AdViewStyle
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AdViewAdapter

internal class PlaceholderNativeAdViewAdapter(context: Context, adType: Int, adViewStyle: AdViewStyle) :
    AdViewAdapter(adType, adViewStyle) {

    // Picks the placeholder layout that matches the ad type
    val layoutResourceId by lazy {
        // Codes mostly come in pairs that share a layout: 212 and 213 both give primary_plus. 241,
        // 243 and 245 each map on their own, and any unlisted code, such as 240, falls to
        // medium_standard.
        when (adType) {
            100, 101 -> { R.layout.admit_placeholder_simple_light }

            110, 111 -> { R.layout.admit_placeholder_simple_standard }

            220, 221 -> { R.layout.admit_placeholder_medium_secondary }

            230, 231 -> { R.layout.admit_placeholder_medium_tertiary }

            241 -> R.layout.admit_placeholder_medium_inter_center
            243 -> R.layout.admit_placeholder_medium_inter_lite_center
            245 -> R.layout.admit_placeholder_medium_inter_full_center

            200, 201 -> { R.layout.admit_placeholder_medium_standard }

            202, 203 -> { R.layout.admit_placeholder_medium_standard_plus }

            210, 211 -> { R.layout.admit_placeholder_medium_primary }

            212, 213 -> { R.layout.admit_placeholder_medium_primary_plus }
            214, 215 -> { R.layout.admit_placeholder_medium_primary_max }

            else -> { R.layout.admit_placeholder_medium_standard }
        }
    }

    val view: View
        get() = rootView

    override val adView: View
        get() = view

    val headlineView: TextView
    val bodyView: TextView?
    val callToActionView: Button
    val iconView: ImageView
    val headerContainer: ViewGroup?
    val optionsView: ViewGroup?
    val mediaView: ViewGroup?

    private val rootView = LayoutInflater.from(context).inflate(layoutResourceId, null).also {
        it.setBackgroundColor(adViewStyle.backgroundColor)
    }

    /**
     * This runs after the rootView initializer because Kotlin runs property initializers and init
     * blocks in declaration order. The nullable fields stay null when the chosen layout has no
     * view with that id.
     */
    init {
        headlineView = rootView.findViewById(R.id.admit_ad_headline)
        bodyView = rootView.findViewById(R.id.admit_ad_body)
        callToActionView = rootView.findViewById(R.id.admit_ad_call_to_action)
        iconView = rootView.findViewById(R.id.admit_ad_app_icon)
        headerContainer = rootView.findViewById(R.id.admit_ad_header_container)
        optionsView = rootView.findViewById(R.id.admit_ad_options_view)
        mediaView = rootView.findViewById(R.id.admit_ad_media)
    }

}
