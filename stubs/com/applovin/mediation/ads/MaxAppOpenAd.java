// Stand-in for AppLovin MAX (com.applovin, not served here): an app-open ad shown as a placeholder.
package com.applovin.mediation.ads;

import android.content.Context;

public final class MaxAppOpenAd extends PlaceholderFullscreenAd {
    public MaxAppOpenAd(String adUnitId, Context context) {
        super(context);
    }
}
