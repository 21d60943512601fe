// Stand-in for AppLovin MAX (com.applovin, not served here): a loaded ad.
package com.applovin.mediation;

public interface MaxAd {
    /** Null for the stand-in's placeholders: no demand source bought them. */
    String getDspName();
}
