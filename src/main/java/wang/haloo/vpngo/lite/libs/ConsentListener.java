package wang.haloo.vpngo.lite.libs;

/**
 * Hears the steps of a consent flow from ConsentManager. Every callback is optional.
 */
public interface ConsentListener {
    default void onConsentRequestSuccess() {
    }

    default void onConsentRequestFail(String message) {
    }

    default void onConsentFormShown() {
    }

    /** isAgree: the user agreed, or the form closed without an error. */
    default void onConsentFormDismissed(boolean isAgree) {
    }

    /** The ads SDK may be started now; sent at most once per manager. */
    default void onInitializeMobileAds() {
    }
}
