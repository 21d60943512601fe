/*
 * Turns a CardView into a banner ad slot: each constructor reads the request attributes once and
 * builds a BannerRequest with this card as its container. Missing attributes fall back to
 * "PLACEMENT_ANY", "TAG_ANY", template type 101 and the tier config's banner placeholder setting.
 * Registering a lifecycle owner and requesting an ad are forwarded straight to that request.
 */
package wang.haloo.mit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.lifecycle.LifecycleOwner;

import wang.haloo.mit.config.AdvertConfig;
import wang.haloo.vpngo.lite.libs.AdLogger;
import wang.haloo.vpngo.lite.libs.AdStyleable;

public final class BannerCardView extends CardView {
    public static final AdLogger bannerLogger = AdLogger.Companion.create(3);
    public final BannerRequest bannerRequest;

    public BannerCardView(@NonNull Context context) {
        super(context);
        // With no AttributeSet, every request setting comes from the theme or the built-in
        // defaults.
        bannerRequest = createBannerRequest(context, null);
    }

    public BannerCardView(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        bannerRequest = createBannerRequest(context, attrs);
    }

    public BannerCardView(@NonNull Context context, @NonNull AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        bannerRequest = createBannerRequest(context, attrs);
    }

    /**
     * Runs from each constructor after super, so the card it passes as container has not yet
     * assigned its bannerRequest field.
     */
    public final BannerRequest createBannerRequest(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray adRequest = context.getTheme().obtainStyledAttributes(attrs,
                AdStyleable.AdmitAdView, 0, 0);

        String placement = adRequest.getString(AdStyleable.AdmitAdView_admit_placement);
        if (placement == null) {
            placement = "PLACEMENT_ANY";
        }

        String adTag = adRequest.getString(AdStyleable.AdmitAdView_admit_tag);
        if (adTag == null) {
            adTag = "TAG_ANY";
        }

        // Unless set in XML, banners use template type 101 and are not reusable, but do reload
        // automatically when unfilled.
        int templateType = adRequest.getInt(AdStyleable.AdmitAdView_admit_template_type, 101);

        boolean reusable = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_reusable, false);
        boolean autoLoadIfNotFill = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_auto_load_if_not_fill, true);
        // 必须在 recycle 之前读取
        boolean placeholder = adRequest.getBoolean(AdStyleable.AdmitAdView_admit_placeholder, AdvertConfig.Companion.getInstance().getTierRefer().isBannerPlaceholder());

        adRequest.recycle();

        // Unlike the native view, no style, mixable, maxShow, position, reload or auto-show
        // settings are passed.
        return new BannerRequest(
                this,
                adTag,
                placement,
                reusable,
                autoLoadIfNotFill,
                placeholder,
                templateType
        );
    }

    public final BannerRequest getBannerRequest() {
        return bannerRequest;
    }

    // region: 注册生命周期
    @Keep public final void registerLifecycle(@Nullable LifecycleOwner lifecycleOwner) {
        bannerRequest.observeLifecycle(lifecycleOwner);
    }
    // endregion

    // region: 请求广告
    @Keep public final void requestAd() {
        // The boolean returned by loadAd is discarded here.
        bannerRequest.loadAd();
    }
    // endregion
}
