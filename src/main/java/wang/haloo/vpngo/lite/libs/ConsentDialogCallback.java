package wang.haloo.vpngo.lite.libs;

/**
 * What a consent dialog reports: it is shown, and it was closed with or without agreement.
 */
public interface ConsentDialogCallback {
    void onConsentFormShown();

    void onConsentFormDismissed(boolean isAgree);
}
