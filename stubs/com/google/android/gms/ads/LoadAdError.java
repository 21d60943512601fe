// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here): a load error (the stand-in never fails a load).
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
