// Stand-in for AppLovin MAX (com.applovin, not served here).
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;

import placeholder.AdPlaceholder;

/**
 * Loads a placeholder native ad and renders it into a view with placeholder words; a click on its title, body,
 * icon, button or media reports clicked.
 */
public final class MaxNativeAdLoader {
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
    }

    /** The stand-in never pays revenue, so the listener is never called. */
    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = () -> null;
        AdPlaceholder.post(() -> listener.onNativeAdLoaded(null, ad));
    }

    public boolean render(MaxNativeAdView view, MaxAd ad) {
        view.getTitleTextView().setText("Ad");
        if (view.getBodyTextView() != null) {
            view.getBodyTextView().setText("A placeholder ad");
        }
        view.getCallToActionButton().setText("Open");
        View[] assets = {view.getTitleTextView(), view.getBodyTextView(), view.getCallToActionButton(),
                view.getIconImageView(), view.getMediaContentViewGroup()};
        for (View asset : assets) {
            if (asset != null) {
                asset.setOnClickListener(v -> listener.onNativeAdClicked(ad));
            }
        }
        return true;
    }
}
