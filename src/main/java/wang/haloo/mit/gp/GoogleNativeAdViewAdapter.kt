/*
 * Inflates a native-ad layout chosen by the ad type code, then looks up the headline, body,
 * call-to-action, icon, header, options, media and attribution views and colors them from the
 * AdViewStyle, all during construction. bindNativeAd later fills those cached views with one
 * NativeAd's assets and registers them on the NativeAdView. Kotlin runs the lazy layoutResourceId
 * delegate and the init block in declaration order, so the layout id can be read inside init.
 */
package wang.haloo.mit.gp

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.nativead.MediaView
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import wang.haloo.vpngo.lite.libs.AdStyles
import wang.haloo.vpngo.lite.libs.AdViewAdapter
import wang.haloo.vpngo.lite.libs.AdViewStyle
import wang.haloo.vpngo.lite.libs.Layouts
import wang.haloo.vpngo.lite.libs.ViewIds
import wang.haloo.vpngo.lite.libs.gone
import wang.haloo.vpngo.lite.libs.visible

/**
 * ad view adapter
 */
class GoogleNativeAdViewAdapter(context: Context, adType: Int, adViewStyle: AdViewStyle): AdViewAdapter(adType, adViewStyle) {
	public override val adView: View
	val headlineView: TextView
	val bodyView: TextView?
	val callToActionButton: Button
	val iconView: ImageView
	val headerContainer: ViewGroup?
	val optionsContainer: ViewGroup?
	val mediaContainer: ViewGroup?
	val layoutResourceId: Int by lazy {
		// For example, 201 selects the medium standard center layout, while an unlisted code such
		// as 240 falls through to the else branch.
		when (adType) { //获取广告样式
			100 -> Layouts.admit_unified_simple_light_vertex
			101 -> Layouts.admit_unified_simple_light_center
			110 -> Layouts.admit_unified_simple_standard_vertex
			111 -> Layouts.admit_unified_simple_standard_center
			200 -> Layouts.admit_unified_medium_standard_vertex
			201 -> Layouts.admit_unified_medium_standard_center
			202 -> Layouts.admit_unified_medium_standard_plus_vertex
			203 -> Layouts.admit_unified_medium_standard_plus_center
			210 -> Layouts.admit_unified_medium_primary_vertex
			211 -> Layouts.admit_unified_medium_primary_center
			212 -> Layouts.admit_unified_medium_primary_plus_vertex
			213 -> Layouts.admit_unified_medium_primary_plus_center
			214 -> Layouts.admit_unified_medium_primary_max_vertex
			215 -> Layouts.admit_unified_medium_primary_max_center
			220 -> Layouts.admit_unified_medium_secondary_vertex
			221 -> Layouts.admit_unified_medium_secondary_center
			230 -> Layouts.admit_unified_medium_tertiary_vertex
			231 -> Layouts.admit_unified_medium_tertiary_center
			241 -> Layouts.admit_unified_medium_inter_center
			243 -> Layouts.admit_unified_medium_inter_lite_center
			245 -> Layouts.admit_unified_medium_inter_full_center
			else -> Layouts.admit_unified_simple_standard_center//get default layout
		}
	}
	
	fun bindNativeAd(nativeAd: NativeAd): NativeAdView {
		val headline = nativeAd.headline
		val body = nativeAd.body
		val cta = nativeAd.callToAction
		val icon = nativeAd.icon
		// Get the ad view.
		val adView = if (adView is NativeAdView) adView else adView.findViewById<View>(ViewIds.admit_ad_view)!!
		adView as NativeAdView
		// Set other ad assets.
		headlineView.text = headline
		adView.headlineView = headlineView
		callToActionButton.text = cta
		adView.callToActionView = callToActionButton
		// Without an icon the image view is hidden and not registered as the ad's icon view.
		if (icon != null) {
			iconView.visible()
			iconView.setImageDrawable(icon.drawable)
			adView.iconView = iconView
		} else iconView.gone()
		// Some layouts have no body view, so the body text is only set and registered when the
		// lookup in init found one.
		if (bodyView != null) {
			bodyView.text = body
			adView.bodyView = bodyView
		}
		if (AdStyles.mediaStyles().contains(adType)) {
			// The safe cast leaves mediaView null when the media container is absent or is not a
			// MediaView.
			adView.mediaView = mediaContainer as? MediaView?
		}
		// The ad object is assigned only after all asset views are set on the NativeAdView.
		adView.nativeAd = nativeAd
		return adView
	}
	
	init {
		val inflater = LayoutInflater.from(context)
		// A null parent means the root's own layout_* attributes are not applied until the caller
		// adds the view to a container.
		val adView = inflater.inflate(layoutResourceId, null)
		adView.setBackgroundColor(adViewStyle.backgroundColor)
		val headline = adView.findViewById<TextView>(ViewIds.admit_ad_headline)
		// Codes in altTextStyles take the OnSecondary text colors for both headline and body.
		if (AdStyles.altTextStyles().contains(adType)) {
			headline.setTextColor(adViewStyle.titleTextColorOnSecondary)
		}
		else {
			headline.setTextColor(adViewStyle.titleTextColor)
		}
		headlineView = headline
		// The nullable type lets layouts without a body view pass; bodyView is then stored as
		// null.
		val body = adView.findViewById<TextView?>(ViewIds.admit_ad_body)
		if (body != null) {
			if (AdStyles.altTextStyles().contains(adType)) {
				body.setTextColor(adViewStyle.subtitleTextColorOnSecondary)
			} else {
				body.setTextColor(adViewStyle.subtitleTextColor)
			}
		}
		bodyView = body
		val callToAction = adView.findViewById<Button>(ViewIds.admit_ad_call_to_action)
		callToAction.setTextColor(adViewStyle.actionTextColor)
		val background = callToAction.background
		// SRC_ATOP tints only the drawable's opaque pixels, keeping the button's shape; the button
		// must have a background drawable.
		background.setColorFilter(PorterDuffColorFilter(adViewStyle.actionBackgroundColor, PorterDuff.Mode.SRC_ATOP))
		callToActionButton = callToAction
		val icon = adView.findViewById<ImageView>(ViewIds.admit_ad_app_icon)
		iconView = icon
		val header = adView.findViewById<ViewGroup?>(ViewIds.admit_ad_header_container)
		headerContainer = header
		optionsContainer = adView.findViewById<ViewGroup?>(ViewIds.admit_ad_options_view)
		val media = adView.findViewById<ViewGroup?>(ViewIds.admit_ad_media)
		mediaContainer = media
		val attribution = adView.findViewById<TextView>(ViewIds.admit_ad_attribution)
		// Odd ad types use the alternate attribution colors
		if (adType % 2 != 0) {
			attribution.setTextColor(adViewStyle.attributionSquareTextColor)
			val attributionBackground = attribution.background
			attributionBackground.setColorFilter(PorterDuffColorFilter(adViewStyle.attributionSquareBackgroundColor, PorterDuff.Mode.SRC_ATOP))
		} else {
			// Even codes such as 200 or 110 keep the regular attribution text and background
			// colors.
			attribution.setTextColor(adViewStyle.attributionTextColor)
			val attributionBackground = attribution.background
			attributionBackground.setColorFilter(PorterDuffColorFilter(adViewStyle.attributionBackgroundColor, PorterDuff.Mode.SRC_ATOP))
		}
		
		// The property is assigned last, once every child view has been styled.
		this.adView = adView
		
	}
}
