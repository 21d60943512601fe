// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;

import placeholder.AdPlaceholder;

/**
 * A native ad whose assets are placeholder words and no icon; the loader's listener hears its impression and
 * clicks.
 */
public class NativeAd {
    private final AdListener listener;
    private boolean impressed;

    /** Made by the stand-in AdLoader, with the listener given to it. */
    public NativeAd(AdListener listener) {
        this.listener = listener;
    }

    public String getHeadline() {
        return "Ad";
    }

    public String getBody() {
        return "A placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    /** No art is fetched, so there is no icon. */
    public Image getIcon() {
        return null;
    }

    void reportClick() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    void reportImpression() {
        if (!impressed && listener != null) {
            impressed = true;
            AdPlaceholder.post(listener::onAdImpression);
        }
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }
}
