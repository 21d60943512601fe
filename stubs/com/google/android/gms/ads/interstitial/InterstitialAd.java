// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): an interstitial that loads at once and shows as a placeholder.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.PlaceholderFullScreenAd;

import placeholder.AdPlaceholder;

public final class InterstitialAd extends PlaceholderFullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        InterstitialAd ad = new InterstitialAd();
        AdPlaceholder.post(() -> callback.onAdLoaded(ad));
    }

    public void show(Activity activity) {
        showPlaceholder(activity, null);
    }
}
