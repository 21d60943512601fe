/*
 * Builds one AppLovin MAX native ad view for a template type code and styles it before any ad
 * arrives. The type picks the layout and decides whether a media group is bound. It also picks the
 * title and body colour set and the attribution colour pair. The init block reads
 * layoutResourceId, binds the SDK view ids, creates the MaxNativeAdView, and keeps references to
 * its subviews in public properties for callers to adjust. renderAd then hands that same prebuilt
 * view to a MaxNativeAdLoader, which fills it with a loaded ad.
 */
package wang.haloo.mit.max.core

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.nativeAds.MaxNativeAdLoader
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder
import wang.haloo.vpngo.lite.libs.AdStyles
import wang.haloo.vpngo.lite.libs.AdViewAdapter
import wang.haloo.vpngo.lite.libs.AdViewStyle
import wang.haloo.vpngo.R

class MaxNativeAdViewAdapter(context: Context, adType: Int, adViewStyle: AdViewStyle) :
    AdViewAdapter(adType, adViewStyle) {
    /**
     * Resolved once, on first use; later changes to adType are not seen. Any code not listed
     * falls back to the layout used for 111.
     */
    private val layoutResourceIdLazy by lazy {
        when (adType) {
            100 -> R.layout.admit_max_simple_light_vertex
            101 -> R.layout.admit_max_simple_light_center
            110 -> R.layout.admit_max_simple_standard_vertex
            111 -> R.layout.admit_max_simple_standard_center
            220 -> R.layout.admit_max_medium_secondary_vertex
            221 -> R.layout.admit_max_medium_secondary_center
            230 -> R.layout.admit_max_medium_tertiary_vertex
            231 -> R.layout.admit_max_medium_tertiary_center
            241 -> R.layout.admit_max_medium_inter_center
            243 -> R.layout.admit_max_medium_inter_lite_center
            245 -> R.layout.admit_max_medium_inter_full_center
            200 -> R.layout.admit_max_medium_standard_vertex
            201 -> R.layout.admit_max_medium_standard_center
            202 -> R.layout.admit_max_medium_standard_plus_vertex
            203 -> R.layout.admit_max_medium_standard_plus_center
            210 -> R.layout.admit_max_medium_primary_vertex
            211 -> R.layout.admit_max_medium_primary_center
            212 -> R.layout.admit_max_medium_primary_plus_vertex
            213 -> R.layout.admit_max_medium_primary_plus_center
            214 -> R.layout.admit_max_medium_primary_max_vertex
            215 -> R.layout.admit_max_medium_primary_max_center
            else -> R.layout.admit_max_simple_standard_center
        }

    }

    /**
     * Every read returns the cached lazy value, and init reads it first, so the layout is fixed
     * before any subview exists.
     */
    val layoutResourceId: Int
        get() = layoutResourceIdLazy

    /**
     * These non-null vals are assigned inside the apply blocks in init; Kotlin allows this because
     * apply is an inline call whose lambda runs exactly once.
     */
    val titleView: TextView
    val bodyView: TextView
    val ctaButton: Button
    val iconView: ImageView

    /**
     * Declared nullable: adContainer comes from findViewById, which yields null when the chosen
     * layout has no admit_ad_container view.
     */
    val adContainer: ViewGroup?
    val optionsContainer: ViewGroup?
    val mediaContainer: ViewGroup?

    override val adView: View

    init {
        // The same five view ids are bound whatever layout was chosen, so each layout in the table
        // uses these ids for its title, body, icon, options and call-to-action views.
        val binderBuilder = MaxNativeAdViewBinder.Builder(layoutResourceId)
            .setTitleTextViewId(R.id.admit_ad_headline)
            .setBodyTextViewId(R.id.admit_ad_body)
            .setIconImageViewId(R.id.admit_ad_app_icon)
            .setOptionsContentViewGroupId(R.id.admit_ad_options_view)
            .setCallToActionButtonId(R.id.admit_ad_call_to_action)
        // Only types listed in AdStyles.mediaStyles() get a media view group bound; all other layouts
        // render without media.
        if (AdStyles.mediaStyles().contains(adType)) {
            binderBuilder.setMediaContentViewGroupId(R.id.admit_ad_media)
        }
        val binder = binderBuilder.build()

        // This is the only assignment of adView, so the cast in renderAd always succeeds.
        adView = MaxNativeAdView(binder, context).apply {
            setBackgroundColor(adViewStyle.backgroundColor)
            titleTextView.apply {
                // Types in AdStyles.altTextStyles() use the accent title and body colours. All other
                // types use the plain ones.
                if (AdStyles.altTextStyles().contains(adType)) {
                    setTextColor(adViewStyle.titleTextColorOnSecondary)
                } else {
                    setTextColor(adViewStyle.titleTextColor)
                }

                titleView = this
            }
            bodyTextView.apply {
                if (AdStyles.altTextStyles().contains(adType)) {
                    setTextColor(adViewStyle.subtitleTextColorOnSecondary)
                } else {
                    setTextColor(adViewStyle.subtitleTextColor)
                }
                bodyView = this
            }
            callToActionButton.apply {
                setTextColor(adViewStyle.actionTextColor)
                // SRC_ATOP paints the action colour over the button's existing background drawable
                // while keeping that drawable's shape and transparency.
                background.colorFilter = PorterDuffColorFilter(
                    adViewStyle.actionBackgroundColor,
                    PorterDuff.Mode.SRC_ATOP,
                )
                ctaButton = this
            }
            iconView = iconImageView

            optionsContainer = optionsContentViewGroup
            mediaContainer = mediaContentViewGroup
            adContainer = findViewById(R.id.admit_ad_container)

            // The attribution label is looked up by id rather than bound, so every layout must
            // contain admit_ad_attribution or the setTextColor call below throws.
            val adAttribution = findViewById<TextView>(R.id.admit_ad_attribution)
            // Odd types use the primary attribution colours and even types use the Square pair.
            // For example, type 211 is primary and type 210 is Square.
            if (adType % 2 != 0) {
                adAttribution.setTextColor(adViewStyle.attributionTextColor)
                adAttribution.background.also {
                    it.colorFilter = PorterDuffColorFilter(
                        adViewStyle.attributionBackgroundColor,
                        PorterDuff.Mode.SRC_ATOP,
                    )
                }
            } else {
                adAttribution.setTextColor(adViewStyle.attributionSquareTextColor)
                adAttribution.background.also {
                    it.colorFilter = PorterDuffColorFilter(
                        adViewStyle.attributionSquareBackgroundColor,
                        PorterDuff.Mode.SRC_ATOP,
                    )
                }
            }
        }
    }

    /**
     * Reuses the view built in init rather than inflating a new one, so repeated calls return the
     * same instance refilled with the newest ad.
     */
    fun renderAd(maxNativeAdLoader: MaxNativeAdLoader, nativeAd: MaxAd): MaxNativeAdView {
        val nativeAdView = adView as MaxNativeAdView
        maxNativeAdLoader.render(nativeAdView, nativeAd)

        return nativeAdView
    }

}
