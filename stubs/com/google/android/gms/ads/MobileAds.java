// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): nothing is initialized or fetched.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
