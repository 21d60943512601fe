/*
 * Re-exports from R.styleable the attribute arrays and attribute indexes of the native ad view and
 * the ad view. An array is passed to obtainStyledAttributes, and each index picks one entry from
 * the TypedArray that call returns. An index therefore has meaning only with the TypedArray of its
 * own array.
 */
package wang.haloo.vpngo.lite.libs;

import wang.haloo.vpngo.R;

/** The attribute arrays of the ad views and their indexes (R.styleable). */
public final class AdStyleable {
    /**
     * This field refers to the same array object as R.styleable.AdmitNativeView, so writing into
     * it would change that array too. Attributes not set in the layout XML fall back to the
     * defStyleAttr or defStyleRes passed to obtainStyledAttributes.
     */
    public static final int[] AdmitNativeView = R.styleable.AdmitNativeView;
    /**
     * The thirteen colour indexes match by name the thirteen AdColors defaults; for example,
     * nativeAdBackgroundColor matches default_native_ad_background_color.
     */
    public static final int AdmitNativeView_nativeAdBackgroundColor = R.styleable.AdmitNativeView_nativeAdBackgroundColor;
    public static final int AdmitNativeView_nativeAdContentBackgroundColor = R.styleable.AdmitNativeView_nativeAdContentBackgroundColor;
    public static final int AdmitNativeView_nativeAdTitleTextColor = R.styleable.AdmitNativeView_nativeAdTitleTextColor;
    public static final int AdmitNativeView_nativeAdSubtitleTextColor = R.styleable.AdmitNativeView_nativeAdSubtitleTextColor;
    public static final int AdmitNativeView_nativeAdTitleTextColorOnSecondary = R.styleable.AdmitNativeView_nativeAdTitleTextColorOnSecondary;
    public static final int AdmitNativeView_nativeAdSubtitleTextColorOnSecondary = R.styleable.AdmitNativeView_nativeAdSubtitleTextColorOnSecondary;
    public static final int AdmitNativeView_nativeAdActionSquareBackgroundColor = R.styleable.AdmitNativeView_nativeAdActionSquareBackgroundColor;
    public static final int AdmitNativeView_nativeAdActionBackgroundColor = R.styleable.AdmitNativeView_nativeAdActionBackgroundColor;
    public static final int AdmitNativeView_nativeAdActionTextColor = R.styleable.AdmitNativeView_nativeAdActionTextColor;
    public static final int AdmitNativeView_nativeAdAttributionBackgroundColor = R.styleable.AdmitNativeView_nativeAdAttributionBackgroundColor;
    public static final int AdmitNativeView_nativeAdAttributionTextColor = R.styleable.AdmitNativeView_nativeAdAttributionTextColor;
    public static final int AdmitNativeView_nativeAdAttributionSquareBackgroundColor = R.styleable.AdmitNativeView_nativeAdAttributionSquareBackgroundColor;
    public static final int AdmitNativeView_nativeAdAttributionSquareTextColor = R.styleable.AdmitNativeView_nativeAdAttributionSquareTextColor;
    /**
     * AdmitAdView indexes must not be used on a TypedArray obtained with AdmitNativeView, or they
     * read another attribute's slot.
     */
    public static final int[] AdmitAdView = R.styleable.AdmitAdView;
    public static final int AdmitAdView_admit_placement = R.styleable.AdmitAdView_admit_placement;
    public static final int AdmitAdView_admit_tag = R.styleable.AdmitAdView_admit_tag;
    public static final int AdmitAdView_admit_template_type = R.styleable.AdmitAdView_admit_template_type;
    public static final int AdmitAdView_admit_max_show = R.styleable.AdmitAdView_admit_max_show;
    public static final int AdmitAdView_admit_position = R.styleable.AdmitAdView_admit_position;
    public static final int AdmitAdView_admit_reload_seconds = R.styleable.AdmitAdView_admit_reload_seconds;
    public static final int AdmitAdView_admit_auto_show = R.styleable.AdmitAdView_admit_auto_show;
    public static final int AdmitAdView_admit_auto_load_if_not_fill = R.styleable.AdmitAdView_admit_auto_load_if_not_fill;
    public static final int AdmitAdView_admit_reusable = R.styleable.AdmitAdView_admit_reusable;
    public static final int AdmitAdView_admit_mixable = R.styleable.AdmitAdView_admit_mixable;
    public static final int AdmitAdView_admit_placeholder = R.styleable.AdmitAdView_admit_placeholder;
}
