// Stand-in for AppLovin MAX (com.applovin, not served here).
package com.applovin.mediation.ads;

import android.app.Activity;
import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

import java.util.function.Consumer;

import placeholder.AdPlaceholder;

/**
 * What the full-screen ad stand-ins share. An ad loads at once; showing it puts a placeholder over the activity on screen
 * and reports displayed; a click on it reports clicked, closing it reports hidden.
 */
public abstract class PlaceholderFullscreenAd {
    private final Context context;
    private MaxAdListener listener;
    private MaxAd loadedAd;

    PlaceholderFullscreenAd(Context context) {
        this.context = context;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        MaxAd ad = () -> null;
        AdPlaceholder.post(() -> {
            loadedAd = ad;
            report(l -> l.onAdLoaded(ad));
        });
    }

    public boolean isReady() {
        return loadedAd != null;
    }

    public void showAd() {
        MaxAd ad = loadedAd;
        loadedAd = null;
        Activity activity = AppLovinSdk.resumedActivity();
        if (activity == null && context instanceof Activity) {
            activity = (Activity) context;
        }
        if (ad == null || activity == null) {
            MaxError error = () -> ad == null ? "The ad is not ready" : "No activity to show the ad over";
            AdPlaceholder.post(() -> report(l -> l.onAdDisplayFailed(ad, error)));
            return;
        }
        AdPlaceholder.showFullScreen(activity, () -> report(l -> l.onAdClicked(ad)), () -> report(l -> l.onAdHidden(ad)));
        AdPlaceholder.post(() -> {
            report(l -> l.onAdDisplayed(ad));
            afterDisplayed(ad);
        });
    }

    void afterDisplayed(MaxAd ad) {
    }

    void report(Consumer<MaxAdListener> event) {
        if (listener != null) {
            event.accept(listener);
        }
    }
}
