// Stand-in for the User Messaging Platform (com.google.android.ump, not served here).
package com.google.android.ump;

import android.app.Activity;

import placeholder.AdPlaceholder;

/**
 * What a user outside the consent regions gets: the update succeeds, consent is not required, no privacy options
 * are required, and ads may be requested.
 */
public final class ConsentInformation {
    ConsentInformation() {
    }

    public boolean isConsentFormAvailable() {
        return false;
    }

    public int getConsentStatus() {
        return ConsentStatus.NOT_REQUIRED;
    }

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    }

    public boolean canRequestAds() {
        return true;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        AdPlaceholder.post(onSuccess::onConsentInfoUpdateSuccess);
    }

    /** Nothing is stored for a user outside the consent regions, so there is nothing to clear. */
    public void reset() {
    }

    public static final class ConsentStatus {
        public static final int NOT_REQUIRED = 1;
        public static final int REQUIRED = 2;

        private ConsentStatus() {
        }
    }

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED,
        REQUIRED
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }
}
