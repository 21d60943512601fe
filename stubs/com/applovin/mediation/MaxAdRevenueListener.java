// Stand-in for AppLovin MAX (com.applovin, not served here): the revenue listener (the stand-in never pays revenue).
package com.applovin.mediation;

public interface MaxAdRevenueListener {
    void onAdRevenuePaid(MaxAd ad);
}
