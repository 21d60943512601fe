/*
 * ConsentManager variant that uses no remote consent service. Consent is the agreement flag stored
 * in AppSettings, and every form request opens the default dialog. A consent info update is
 * simulated by a delayed success callback.
 */
package wang.haloo.toolkit.consent;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.libs.AppSettings;

@Keep
public final class DefaultConsentManager extends ConsentManager {
    private final String mType = "DEFAULT_GDPR_IAB";
    /**
     * This is separate from the base class's private field of the same name. Nothing here assigns
     * it, so the override below returns false.
     */
    private boolean isPrivacyOptionsRequired;

    public DefaultConsentManager(Context context) {
        super(context);
    }

    @Override
    public boolean canRequestAds() {
        return AppSettings.of(getMContext()).isAgreed();
    }

    @Override
    public boolean isPrivacyOptionsRequired() {
        return isPrivacyOptionsRequired;
    }

    @Override
    public boolean isConsentStatusRequired() {
        // The inverse of canRequestAds: consent is required until the user has agreed.
        return !AppSettings.of(getMContext()).isAgreed();
    }

    @Override
    public void showPrivacyOptionsForm(Activity activity) {
         showDefaultPrivacyOptionsForm(activity);
    }

    /**
     * 询问同意书
     */
    @Override
    public void loadAndShowConsentFormIfRequired(Activity activity) {
        showDefaultPrivacyOptionsForm(activity);
    }

    public void loadConsentForm(Activity activity) {
        showDefaultPrivacyOptionsForm(activity);
    }

    public String getMType() {
        return mType;
    }

    @Override
    public boolean isConsentFormAvailable() {
        // False while a dialog is showing or once the user has agreed.
        return !isShowingPolicyDialog().get() && !AppSettings.of(getMContext())
                .isAgreed();
    }

    @Override
    public void requestConsentInfoUpdate(Activity activity) {
        // Only the first call proceeds. A later call, or one made after agreePrivacy set the flag,
        // returns immediately.
        if (isConsentRequest().getAndSet(true))
            return;
        // After 2000 ms on the main thread, the success callback reloads the flags and notifies
        // listeners. The SDK start below runs at once, before that callback.
        ConsentManager.getHandler().postDelayed(() -> {
            getRequestConsentListener().onConsentRequestSuccess();
        }, 2000);
        if (canRequestAds()) {
            initializeMobileAdsSdk();
        }
    }

    @Override
    public void initialize() {
    }
}
