// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
package com.google.android.gms.ads.rewardedinterstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.PlaceholderFullScreenAd;
import com.google.android.gms.ads.rewarded.RewardItem;

import placeholder.AdPlaceholder;

/**
 * A rewarded interstitial that loads at once, shows as a placeholder and hands the reward to the listener once
 * it is shown.
 */
public final class RewardedInterstitialAd extends PlaceholderFullScreenAd {
    private RewardedInterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedInterstitialAdLoadCallback callback) {
        RewardedInterstitialAd ad = new RewardedInterstitialAd();
        AdPlaceholder.post(() -> callback.onAdLoaded(ad));
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        showPlaceholder(activity, () -> listener.onUserEarnedReward(new RewardItem() {
        }));
    }
}
