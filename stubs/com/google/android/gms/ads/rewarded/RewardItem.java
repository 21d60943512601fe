// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): the reward a listener is handed (no amount or type is made up).
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
