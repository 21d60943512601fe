// Stand-in for the User Messaging Platform (com.google.android.ump, not served here): a form that, shown, is dismissed at once with no error.
package com.google.android.ump;

import android.app.Activity;

import placeholder.AdPlaceholder;

public final class ConsentForm {
    ConsentForm() {
    }

    public void show(Activity activity, OnConsentFormDismissedListener listener) {
        AdPlaceholder.post(() -> listener.onConsentFormDismissed(null));
    }

    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
