// Stand-in for AppLovin MAX (com.applovin, not served here).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.MaxReward;

import java.util.HashMap;
import java.util.Map;

/**
 * A rewarded ad (one per ad unit id) shown as a placeholder; once displayed, its video starts and completes and
 * the user is rewarded.
 */
public final class MaxRewardedAd extends PlaceholderFullscreenAd {
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private MaxRewardedAd(Context context) {
        super(context);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Context context) {
        MaxRewardedAd ad = INSTANCES.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(context);
            INSTANCES.put(adUnitId, ad);
        }
        return ad;
    }

    @Override
    void afterDisplayed(MaxAd ad) {
        report(l -> {
            if (l instanceof MaxRewardedAdListener) {
                MaxRewardedAdListener rewarded = (MaxRewardedAdListener) l;
                rewarded.onRewardedVideoStarted(ad);
                rewarded.onRewardedVideoCompleted(ad);
                rewarded.onUserRewarded(ad, new MaxReward() {
                });
            }
        });
    }
}
