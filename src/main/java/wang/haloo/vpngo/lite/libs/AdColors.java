/*
 * Re-exports the default native ad colour resource ids from R.color as constants in this package.
 * The values are resource ids, not colour values, so they must be resolved through a Context's
 * resources before they are drawn.
 */
package wang.haloo.vpngo.lite.libs;

import wang.haloo.vpngo.R;

/** The default native ad colours (R.color). */
public final class AdColors {
    /**
     * Each field copies the id when the class is initialised, so it stays equal to its R.color
     * counterpart.
     */
    public static final int default_native_ad_background_color = R.color.default_native_ad_background_color;
    public static final int default_native_ad_content_background_color = R.color.default_native_ad_content_background_color;
    public static final int default_native_ad_title_text_color = R.color.default_native_ad_title_text_color;
    public static final int default_native_ad_subtitle_text_color = R.color.default_native_ad_subtitle_text_color;
    public static final int default_native_ad_title_text_color_on_secondary = R.color.default_native_ad_title_text_color_on_secondary;
    public static final int default_native_ad_subtitle_text_color_on_secondary = R.color.default_native_ad_subtitle_text_color_on_secondary;
    /**
     * Action and attribution each also have a square background colour, which is a separate id
     * from their plain background.
     */
    public static final int default_native_ad_action_square_background_color = R.color.default_native_ad_action_square_background_color;
    public static final int default_native_ad_action_background_color = R.color.default_native_ad_action_background_color;
    public static final int default_native_ad_action_text_color = R.color.default_native_ad_action_text_color;
    public static final int default_native_ad_attribution_background_color = R.color.default_native_ad_attribution_background_color;
    public static final int default_native_ad_attribution_text_color = R.color.default_native_ad_attribution_text_color;
    public static final int default_native_ad_attribution_square_background_color = R.color.default_native_ad_attribution_square_background_color;
    public static final int default_native_ad_attribution_square_text_color = R.color.default_native_ad_attribution_square_text_color;
}
