/*
 * Holds the view ids of the ad layouts as static int constants, each copied from the R.id entry of
 * the same name.
 */
package wang.haloo.vpngo.lite.libs;

import wang.haloo.vpngo.R;

/** The view ids of the ad layouts (R.id). */
public final class ViewIds {
    public static final int admit_ad_view = R.id.admit_ad_view;
    public static final int admit_ad_headline = R.id.admit_ad_headline;
    public static final int admit_ad_body = R.id.admit_ad_body;
    public static final int admit_ad_call_to_action = R.id.admit_ad_call_to_action;
    public static final int admit_ad_app_icon = R.id.admit_ad_app_icon;
    public static final int admit_ad_header_container = R.id.admit_ad_header_container;
    public static final int admit_ad_options_view = R.id.admit_ad_options_view;
    public static final int admit_ad_media = R.id.admit_ad_media;
    public static final int admit_ad_attribution = R.id.admit_ad_attribution;
    public static final int admit_native_view = R.id.admit_native_view;
    /**
     * The close button of the full-screen native page; AdMitTest clicks it to finish that page.
     */
    public static final int closeBtn = R.id.closeBtn;
}
