package wang.haloo.vpngo.lite.libs;

import java.util.ArrayList;
import java.util.List;

import wang.haloo.mit.config.info.AdParameter;

/**
 * One ad platform: its group, the handler class that serves it, its weight among the platforms,
 * the controls of each ad type and its ad units.
 */
public class AdNetworkInfo {
    private final String group;
    private final String className;
    private int weight = 1;
    private boolean enabled = true;
    // the least the device must offer for this platform (see AdSizeUtils.isSatisfied); 0 asks nothing
    private int requirement;
    private final List<AdParameter> parameters = new ArrayList<>();
    private final BannerCtrl bannerCtrl;
    private final NativeCtrl nativeCtrl;
    private final InterstitialConfig interstitialCtrl;
    private final SplashCtrl splashCtrl;
    private final RewardInterstitialCtrl rewardInterstitialCtrl;
    private final RewardVideoCtrl rewardVideoCtrl;

    public AdNetworkInfo(String group, String className) {
        this.group = group;
        this.className = className;
        bannerCtrl = new BannerCtrl(group);
        nativeCtrl = new NativeCtrl(group);
        interstitialCtrl = new InterstitialConfig(group);
        splashCtrl = new SplashCtrl(group);
        rewardInterstitialCtrl = new RewardInterstitialCtrl(group);
        rewardVideoCtrl = new RewardVideoCtrl(group);
    }

    public String getGroup() {
        return group;
    }

    public String getClassName() {
        return className;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getRequirement() {
        return requirement;
    }

    public List<AdParameter> getParameters() {
        return parameters;
    }

    public BannerCtrl getBannerCtrl() {
        return bannerCtrl;
    }

    public NativeCtrl getNativeCtrl() {
        return nativeCtrl;
    }

    public InterstitialConfig getInterstitialCtrl() {
        return interstitialCtrl;
    }

    public SplashCtrl getSplashCtrl() {
        return splashCtrl;
    }

    public RewardInterstitialCtrl getRewardInterstitialCtrl() {
        return rewardInterstitialCtrl;
    }

    public RewardVideoCtrl getRewardVideoCtrl() {
        return rewardVideoCtrl;
    }

    /** Drops the units, so that they are added again under the controls just set. */
    public void refresh() {
        parameters.clear();
    }

    public void addUnit(AdParameter parameter) {
        parameter.setGroup(group);
        parameters.add(parameter);
    }

    private BaseConfig ctrl(String type) {
        switch (type) {
            case "banner":
                return bannerCtrl;
            case "native":
                return nativeCtrl;
            case "interstitial":
                return interstitialCtrl;
            case "splash":
                return splashCtrl;
            case "reward_interstitial":
                return rewardInterstitialCtrl;
            case "reward_video":
                return rewardVideoCtrl;
            default:
                return null;
        }
    }

    /** The platform is on and so is the type's control; an unknown type is off. */
    public boolean isTypeEnabled(String type) {
        BaseConfig ctrl = ctrl(type);
        return enabled && ctrl != null && ctrl.isSwitch;
    }

    // The limits below are 0 (none) for an unknown type.

    public int showIntervalSeconds(String type) {
        BaseConfig ctrl = ctrl(type);
        return ctrl == null ? 0 : ctrl.reshowCoolSeconds;
    }

    public int reloadCoolSeconds(String type) {
        BaseConfig ctrl = ctrl(type);
        return ctrl == null ? 0 : ctrl.reloadCoolSeconds;
    }

    public int maxLoadCount(String type) {
        BaseConfig ctrl = ctrl(type);
        return ctrl == null ? 0 : ctrl.maxLoadCounter;
    }

    public int maxClickCount(String type) {
        BaseConfig ctrl = ctrl(type);
        return ctrl == null ? 0 : ctrl.maxClickCounter;
    }

    public int maxFillCount(String type) {
        BaseConfig ctrl = ctrl(type);
        return ctrl == null ? 0 : ctrl.maxFill;
    }

    public List<AdParameter> parametersOf(String type, String adTag) {
        return tierParametersOf(type, adTag);
    }

    /** The units of the type and tag; with tiers given, only the units of those tiers. */
    public List<AdParameter> tierParametersOf(String type, String adTag, int... tiers) {
        List<AdParameter> result = new ArrayList<>();
        for (AdParameter parameter : parameters) {
            if (parameter.getType().equals(type) && parameter.getAdTag().equals(adTag)
                    && (tiers.length == 0 || TierUtils.INSTANCE.contains(tiers, parameter.getTier()))) {
                result.add(parameter);
            }
        }
        return result;
    }
}
