package wang.haloo.vpngo.lite.libs;

/**
 * Hears the ads of the page whose tag it carries. isCache: the ad was loaded for this page.
 */
public interface AdHandlerListener {
    String getTag();

    void onAdLoad(boolean isCache, DialogResult adInfo);

    void onAdLoadFail(DialogResult adInfo, String errorMsg);

    void onAdShow(DialogResult adInfo);

    void onAdClick(DialogResult adInfo);

    void onAdClose(DialogResult adInfo, boolean isRewardSeen);
}
