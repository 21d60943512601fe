/*
 * Default consent dialog bound to a ConsentManager. When shown, it sets the shared dialog flag and
 * forwards the event. When dismissed, it records agreement, schedules the SDK start if ads may be
 * requested, and then forwards the event.
 */
package wang.haloo.toolkit.consent;

import android.app.Activity;
import android.os.Handler;

import wang.haloo.toolkit.consent.ui.ConsentDialog;
import wang.haloo.vpngo.lite.libs.AppSettings;

public final class DefaultConsentDialog extends ConsentDialog {

    public final ConsentManager consentManager;

    public DefaultConsentDialog(Activity activity, ConsentManager consentManager) {
        super(activity);
        this.consentManager = consentManager;
    }

    @Override
    public void onConsentFormShown() {
        ConsentManager.isShowingPolicyDialog().set(true);
        consentManager.getRequestConsentListener().onConsentFormShown();
    }

    @Override
    public void onConsentFormDismissed(boolean isAgree) {
        if (isAgree) {
            AppSettings.of(consentManager.getMContext()).setAgreePrivacy(true);
            // Also sets the force flag, so canRequestAdsOrForce returns true from here on.
            consentManager.isForceAgreePrivacy().set(true);
        }
        if (consentManager.canRequestAds()) {
            Handler handler = ConsentManager.Companion.getHandler();
            handler.post(() -> {
                consentManager.initializeMobileAdsSdk();
            });
        }
        consentManager.getRequestConsentListener().onConsentFormDismissed(isAgree);
    }
}
