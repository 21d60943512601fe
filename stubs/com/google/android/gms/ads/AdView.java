// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import placeholder.AdPlaceholder;

/**
 * A banner that loads as a placeholder label; once loaded and on screen it reports an impression, and a click on
 * it reports clicked.
 */
public final class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize;
    private AdListener adListener;
    private boolean impressionDue;

    public AdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Unlike the Google Mobile Ads SDK, which throws if the ad size or ad unit ID is unset, this
     * stub loads anyway: a null size gives a wrap-content label, and a load never fails.
     */
    public void loadAd(AdRequest request) {
        if (getChildCount() == 0) {
            int height = adSize == null ? LayoutParams.WRAP_CONTENT : Math.round(adSize.height * getResources().getDisplayMetrics().density);
            addView(AdPlaceholder.label(getContext(), () -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, height));
        }
        AdPlaceholder.post(() -> {
            impressionDue = true;
            if (adListener != null) {
                adListener.onAdLoaded();
            }
            reportImpression();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportImpression();
    }

    private void reportImpression() {
        if (impressionDue && isAttachedToWindow()) {
            impressionDue = false;
            if (adListener != null) {
                adListener.onAdImpression();
            }
        }
    }
}
