/*
 * Gives AdHandlerListener a fixed tag and empty bodies for all five ad callbacks, so a subclass
 * overrides only the events it needs.
 */
package wang.haloo.vpngo.lite.libs;

/**
 * An AdHandlerListener for one ad type, the tag: every callback is optional.
 */
public abstract class AdListener implements AdHandlerListener {
    private final String tag;

    /**
     * The tag is kept as given, null included, and getTag returns it unchanged.
     */
    public AdListener(String tag) {
        this.tag = tag;
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void onAdLoad(boolean isCache, DialogResult adInfo) {
    }

    @Override
    public void onAdLoadFail(DialogResult adInfo, String errorMsg) {
    }

    @Override
    public void onAdShow(DialogResult adInfo) {
    }

    @Override
    public void onAdClick(DialogResult adInfo) {
    }

    @Override
    public void onAdClose(DialogResult adInfo, boolean isRewardSeen) {
    }
}
