/*
 * Turns a card view into a native ad slot: the constructor reads colours and request settings from
 * XML attributes, the theme and ad configuration, then builds an AdViewStyle and a
 * MixAdmitRequest. Colours and request settings are read from two separate attribute sets, each
 * recycled once its values are taken. The AdMitActivity hosting the view, if any, picks the
 * default style and the fallback placement. After construction, every public method forwards to
 * the request: lifecycle registration, loading, hiding, and closing plus destroying the bound ad
 * unit.
 */
package wang.haloo.mit.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.R;
import com.google.android.material.card.MaterialCardView;

import wang.haloo.mit.activity.AdMitActivity;
import wang.haloo.mit.activity.AdMitFullNativeActivity;
import wang.haloo.mit.config.AdvertConfig;
import wang.haloo.mit.widget.nativeads.PlaceholderNativeAdViewAdapter;
import wang.haloo.vpngo.lite.libs.AdAttrs;
import wang.haloo.vpngo.lite.libs.AdColors;
import wang.haloo.vpngo.lite.libs.AdSizeUtils;
import wang.haloo.vpngo.lite.libs.AdStyleable;
import wang.haloo.vpngo.lite.libs.AdStyles;
import wang.haloo.vpngo.lite.libs.AdViewStyle;
import wang.haloo.vpngo.lite.libs.ClickDebounce;
import wang.haloo.vpngo.lite.libs.AdUnit;
import wang.haloo.vpngo.lite.libs.ResourceColors;

public final class AdmitNativeView extends MaterialCardView {
    public final AdmitRequest request;

    public AdmitNativeView(@NonNull Context context) {
        this(context, null);
    }

    public AdmitNativeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, R.attr.materialCardViewStyle);
    }

    public AdmitNativeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The hosting activity is kept only when it is an AdMitActivity; any other activity leaves
        // adMitActivity null, which later selects the normal or tier-driven style and drops the
        // activity-supplied placement.
        Activity activity = AdSizeUtils.getActivity(context);
        AdMitActivity adMitActivity = null;
        if (activity instanceof AdMitActivity) {
            adMitActivity = (AdMitActivity) activity;
        }

        // Inside an AdMitFullNativeActivity the normal style attribute is always used; anywhere
        // else the tier config's inverse flag chooses between the inverse and normal style
        // attributes.
        int activityStyle = adMitActivity instanceof AdMitFullNativeActivity ? AdAttrs.AdmitNativeViewStyle : (AdvertConfig.Companion.getInstance().getTierRefer().isStyleInverse() ? AdAttrs.AdmitNativeViewInverseStyle : AdAttrs.AdmitNativeViewStyle);

        // Values resolve in the usual Android order: attributes set in XML win, then the theme
        // style named by activityStyle, then the AdStyles.AdmitNativeView resource.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AdStyleable.AdmitNativeView, activityStyle, AdStyles.AdmitNativeView);

        // Each of the thirteen colours falls back to its own default colour resource when nothing
        // in the chain above sets it, so the style always receives a concrete colour for every
        // slot.
        AdViewStyle adStyle = new AdViewStyle.Builder().setBackgroundColor(typedArray.getColor(
                                 AdStyleable.AdmitNativeView_nativeAdBackgroundColor,
                                 ResourceColors.getColor(context,
                                         AdColors.default_native_ad_background_color))).setContentBackgroundColor(
                                 typedArray.getColor(
                                         AdStyleable.AdmitNativeView_nativeAdContentBackgroundColor,
                                         ResourceColors.getColor(context,
                                                 AdColors.default_native_ad_content_background_color))).setTitleTextColor(
                                 typedArray.getColor(
                                         AdStyleable.AdmitNativeView_nativeAdTitleTextColor,
                                         ResourceColors.getColor(context,
                                                 AdColors.default_native_ad_title_text_color))).setSubtitleTextColor(
                                 typedArray.getColor(
                                         AdStyleable.AdmitNativeView_nativeAdSubtitleTextColor,
                                         ResourceColors.getColor(context,
                                                 AdColors.default_native_ad_subtitle_text_color))).setTitleTextColorOnSecondary(
                                 typedArray.getColor(
                                         AdStyleable.AdmitNativeView_nativeAdTitleTextColorOnSecondary,
                                         ResourceColors.getColor(context,
                                                 AdColors.default_native_ad_title_text_color_on_secondary))).setSubtitleTextColorOnSecondary(
                                 typedArray.getColor(
                                         AdStyleable.AdmitNativeView_nativeAdSubtitleTextColorOnSecondary,
                                         ResourceColors.getColor(context,
                                                 AdColors.default_native_ad_subtitle_text_color_on_secondary))).setActionSquareBackgroundColor(
                                 typedArray.getColor(
                                         AdStyleable.AdmitNativeView_nativeAdActionSquareBackgroundColor,
                                         ResourceColors.getColor(context,
                                                 AdColors.default_native_ad_action_square_background_color))).setActionBackgroundColor(
                                 typedArray.getColor(AdStyleable.AdmitNativeView_nativeAdActionBackgroundColor, ResourceColors.getColor(context,
                                         AdColors.default_native_ad_action_background_color))).setActionTextColor(
                                 typedArray.getColor(AdStyleable.AdmitNativeView_nativeAdActionTextColor, ResourceColors.getColor(context,
                                         AdColors.default_native_ad_action_text_color))).setAttributionBackgroundColor(
                                 typedArray.getColor(AdStyleable.AdmitNativeView_nativeAdAttributionBackgroundColor, ResourceColors.getColor(context,
                                         AdColors.default_native_ad_attribution_background_color))).setAttributionTextColor(
                                 typedArray.getColor(AdStyleable.AdmitNativeView_nativeAdAttributionTextColor, ResourceColors.getColor(context,
                                         AdColors.default_native_ad_attribution_text_color))).setAttributionSquareBackgroundColor(
                                 typedArray.getColor(AdStyleable.AdmitNativeView_nativeAdAttributionSquareBackgroundColor, ResourceColors.getColor(context,
                                         AdColors.default_native_ad_attribution_square_background_color))).setAttributionSquareTextColor(
                                 typedArray.getColor(AdStyleable.AdmitNativeView_nativeAdAttributionSquareTextColor, ResourceColors.getColor(context,
                                         AdColors.default_native_ad_attribution_square_text_color)))
                         .build();

        // Recycled only after the style is built, because a TypedArray must not be read once
        // recycled.
        typedArray.recycle();

        // This second lookup passes no default style attribute or resource, so request settings
        // come only from XML attributes and the theme.
        TypedArray adRequest = context.getTheme().obtainStyledAttributes(
                attrs,
                AdStyleable.AdmitAdView,
                0,
                0);

        // Placement resolves as XML attribute, then the activity's placementName(), then
        // "PLACEMENT_ANY"; for example, a view with no attribute inside an AdMitActivity whose
        // placementName() returns null ends up with "PLACEMENT_ANY".
        String defaultPlacement = null;
        if (adMitActivity != null) {
            defaultPlacement = adMitActivity.placementName();
        }
        if (defaultPlacement == null) {
            defaultPlacement = "PLACEMENT_ANY";
        }

        String placement = adRequest.getString(AdStyleable.AdmitAdView_admit_placement);
        if (placement == null) {
            placement = defaultPlacement;
        }

        String tag = adRequest.getString(AdStyleable.AdmitAdView_admit_tag);
        if (tag == null) {
            tag = "TAG_ANY";
        }

        // Defaults when the attribute is absent: template type 201, maxShow 1, position 0,
        // reloadSeconds 60.
        int templateType = adRequest.getInt(AdStyleable.AdmitAdView_admit_template_type, 201);
        int maxShow = adRequest.getInt(AdStyleable.AdmitAdView_admit_max_show, 1);
        int position = adRequest.getInt(AdStyleable.AdmitAdView_admit_position, 0);
        int reloadSeconds = adRequest.getInt(AdStyleable.AdmitAdView_admit_reload_seconds, 60);

        // Unless overridden, the request shows automatically and reloads when unfilled, but is
        // neither reusable nor mixable.
        boolean autoShow = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_auto_show, true);
        boolean autoLoadIfNotFill = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_auto_load_if_not_fill, true);
        boolean reusable = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_reusable, false);
        boolean mixable = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_mixable, false);
        // When the XML leaves the placeholder flag unset, the tier config's native placeholder
        // setting decides it.
        boolean placeholder = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_placeholder, AdvertConfig.Companion.getInstance().getTierRefer().isNativePlaceholder());

        // Recycled before the edit-mode branch; every value it provided has already been copied
        // into locals.
        adRequest.recycle();

        // 编辑模式
        if (this.isInEditMode()) {
            // In edit mode no real ad is loaded; a placeholder view built from the template type
            // and style is added so the card renders with content.
            PlaceholderNativeAdViewAdapter viewAdapter = new PlaceholderNativeAdViewAdapter(context, templateType, adStyle);
            View adView = viewAdapter.getView();
            addView(adView);
            // The ClickDebounce lock or unlock on this view is chosen by edit mode alone.
            ClickDebounce.lock(this);
        } else {
            ClickDebounce.unlock(this);
        }

        // The request is created last, after every attribute has been resolved; this card is
        // handed over as the container.
        request = new MixAdmitRequest(
                this,
                tag,
                placement,
                position,
                mixable,
                reusable,
                placeholder,
                autoLoadIfNotFill,
                templateType,
                adStyle,
                maxShow,
                reloadSeconds,
                autoShow
        );
    }

    // region: 注册生命周期
    @Keep public final void registerLifecycle(@Nullable LifecycleOwner lifecycleOwner) {
        // A null owner is ignored by observeLifecycle, so calling this with null registers
        // nothing.
        request.observeLifecycle(lifecycleOwner);
    }
    // endregion

    // region: 请求广告
    @Keep public final void requestAd() {
        // The boolean returned by loadAd is discarded here.
        request.loadAd();
    }
    // endregion

    // region: 隐藏广告
    public final void hideAd() {
        // Does nothing when no ad unit has been bound yet.
        request.hideAd();
    }
    // endregion

    // region: 释放广告
    public final void release() {
        // The ad's close is reported, so whoever opened it goes on, and the ad is freed.
        AdUnit adUnit = request.adUnit;
        // With no ad unit bound, release does nothing; notifyClosed runs before destroy.
        if (adUnit != null) {
            adUnit.notifyClosed();
            adUnit.destroy();
        }
    }
    // endregion
}
