// Stand-in for Google Mobile Ads (com.google.android.gms.ads, not served here).
package com.google.android.gms.ads;

import android.app.Activity;

import java.util.function.Consumer;

import placeholder.AdPlaceholder;

/**
 * What the full-screen ad stand-ins share: show puts a placeholder over the activity and reports shown and impression; a
 * click on it reports clicked, closing it reports dismissed.
 */
public abstract class PlaceholderFullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    protected void showPlaceholder(Activity activity, Runnable afterImpression) {
        AdPlaceholder.showFullScreen(activity, () -> report(FullScreenContentCallback::onAdClicked),
                () -> report(FullScreenContentCallback::onAdDismissedFullScreenContent));
        AdPlaceholder.post(() -> {
            report(FullScreenContentCallback::onAdShowedFullScreenContent);
            report(FullScreenContentCallback::onAdImpression);
            if (afterImpression != null) {
                afterImpression.run();
            }
        });
    }

    private void report(Consumer<FullScreenContentCallback> event) {
        if (fullScreenContentCallback != null) {
            event.accept(fullScreenContentCallback);
        }
    }
}
