// Stand-in for AppLovin MAX (com.applovin, not served here): an interstitial shown as a placeholder.
package com.applovin.mediation.ads;

import android.content.Context;

public final class MaxInterstitialAd extends PlaceholderFullscreenAd {
    public MaxInterstitialAd(String adUnitId, Context context) {
        super(context);
    }
}
