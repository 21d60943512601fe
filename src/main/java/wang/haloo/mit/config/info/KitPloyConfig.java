package wang.haloo.mit.config.info;

import wang.haloo.mit.config.AdvertConfig;

/**
 * What one page lets its ad stage do. The page switches ad types on and off (all on by default);
 * the interstitial order and the launch splash follow the online switches for the page's id.
 */
public class KitPloyConfig {
    private final String hostId;
    // the page's own ploy: ads that pop up by themselves, the splash on coming back
    private boolean enabled = true;
    private boolean bannerEnabled = true;
    private boolean nativeEnabled = true;
    private boolean interstitialEnabled = true;
    private boolean splashEnabled = true;
    private boolean openAdEnabled = true;
    // an interstitial as the page opens
    private boolean enterAdEnabled = true;
    private boolean fullScreen;
    private boolean autoLoad;
    // set while an automatic interstitial may show; cleared after any full-screen ad
    private boolean interEnabled = true;
    private boolean auto = true;
    // the interstitial on arriving from the loading screen, and the one before the page closes
    private boolean loadingAdEnabled = true;
    private boolean exitAdEnabled = true;

    public KitPloyConfig(String hostId) {
        this.hostId = hostId;
    }

    private static AdvertConfig config() {
        return AdvertConfig.Companion.getInstance();
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBannerEnabled(boolean bannerEnabled) {
        this.bannerEnabled = bannerEnabled;
    }

    public boolean isBannerEnabled() {
        return bannerEnabled;
    }

    public boolean isNativeEnabled() {
        return nativeEnabled;
    }

    public void setNativeEnabled(boolean nativeEnabled) {
        this.nativeEnabled = nativeEnabled;
    }

    public void setInterstitialEnabled(boolean interstitialEnabled) {
        this.interstitialEnabled = interstitialEnabled;
    }

    public boolean isSplashEnabled() {
        return splashEnabled;
    }

    public void setSplashEnabled(boolean splashEnabled) {
        this.splashEnabled = splashEnabled;
    }

    public boolean getEnterAdEnabled() {
        return enterAdEnabled;
    }

    public void setEnterAdEnabled(boolean enterAdEnabled) {
        this.enterAdEnabled = enterAdEnabled;
    }

    public void setOpenAdEnabled(boolean openAdEnabled) {
        this.openAdEnabled = openAdEnabled;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public boolean isInterEnabled() {
        return interEnabled;
    }

    public void setInterEnabled(boolean interEnabled) {
        this.interEnabled = interEnabled;
    }

    public boolean isAuto() {
        return auto;
    }

    public void setAuto(boolean auto) {
        this.auto = auto;
    }

    public boolean getLoadingAdEnabled() {
        return loadingAdEnabled;
    }

    public void setLoadingAdEnabled(boolean loadingAdEnabled) {
        this.loadingAdEnabled = loadingAdEnabled;
    }

    public boolean getExitAdEnabled() {
        return exitAdEnabled;
    }

    public void setExitAdEnabled(boolean exitAdEnabled) {
        this.exitAdEnabled = exitAdEnabled;
    }

    /** The full-screen ad page takes no part in the back control. */
    public boolean isBackIgnored() {
        return fullScreen;
    }

    public boolean isPloyOpened() {
        return enabled;
    }

    /** Interstitials may pop up by themselves on this page. */
    public boolean isAdPopOpened() {
        return enabled && interstitialEnabled;
    }

    /** The page lets an interstitial show as it opens. */
    public boolean canShowInterstitial() {
        return enabled && interstitialEnabled && enterAdEnabled;
    }

    /** The splash may show over this page when the app comes back. */
    public boolean isSplashOpened() {
        return enabled && splashEnabled;
    }

    public boolean isLaunchSplashOpened() {
        return enabled && openAdEnabled && config().shouldShowSplash(hostId, true);
    }

    /**
     * The page allows the type, and the online switch "switch.type.placement" does not turn it off. A page that
     * turned its ploy off (setEnabled(false), as the splash does) still loads what it asks for itself.
     */
    public boolean isTypeAllowed(String type, String placement) {
        return config().isAdSwitchEnabled(type, placement, (t, p) -> isTypeOn(t));
    }

    private boolean isTypeOn(String type) {
        switch (type) {
            case "banner":
                return bannerEnabled;
            case "native":
                return nativeEnabled;
            case "interstitial":
                return interstitialEnabled;
            case "splash":
                return splashEnabled || openAdEnabled;
            default:
                return true;
        }
    }

    public boolean isPriority() {
        return config().isInterAhead(hostId, false);
    }

    public boolean isOpenFirst() {
        return config().isInterOnce(hostId, false);
    }

    public boolean getShouldMerge() {
        return config().isInterMerge(hostId, false);
    }

    public boolean isPriorityMerge() {
        return isPriority() && getShouldMerge();
    }
}
