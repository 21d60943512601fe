// Stand-in for AppLovin MAX (com.applovin, not served here).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

import placeholder.AdPlaceholder;

/**
 * A banner that loads as a placeholder label; once loaded and on screen it reports displayed, and a click on it
 * reports clicked.
 */
public final class MaxAdView extends FrameLayout {
    private MaxAdViewAdListener listener;
    private MaxAd loadedAd;
    private boolean displayDue;

    /**
     * The ad unit id is ignored here, unlike AppLovin MAX, where it picks which ad unit the banner
     * loads from.
     */
    public MaxAdView(String adUnitId, Context context) {
        super(context);
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = () -> null;
        if (getChildCount() == 0) {
            addView(AdPlaceholder.label(getContext(), () -> {
                if (listener != null && loadedAd != null) {
                    listener.onAdClicked(loadedAd);
                }
            }), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        AdPlaceholder.post(() -> {
            loadedAd = ad;
            displayDue = true;
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
            reportDisplayed();
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        reportDisplayed();
    }

    private void reportDisplayed() {
        if (displayDue && isAttachedToWindow()) {
            displayDue = false;
            if (listener != null) {
                listener.onAdDisplayed(loadedAd);
            }
        }
    }
}
