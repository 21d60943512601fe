package wang.haloo.vpngo.lite.libs;

import wang.haloo.mit.config.info.ol.BaseInfo;

/**
 * The controller of one ad type in one group, with the settings that every ad type shares. They
 * hold until applyBaseInfo copies them from the online config's block for that type.
 */
public class BaseConfig {
    public final String group;
    public final String adType;
    public boolean isSwitch = true;
    public int maxFill;
    public int maxLoadCounter;
    public int reshowCoolSeconds;
    public int reloadCoolSeconds;
    public int maxClickCounter;
    // how many times one loaded banner or native ad may be shown when reuse is allowed; 0: once
    public int multiUsed;
    // whether a missed show loads the type again
    public boolean autoLoad = true;

    public BaseConfig(String group, String adType) {
        this.group = group;
        this.adType = adType;
    }

    public void applyBaseInfo(BaseInfo info) {
        this.isSwitch = info.isSwitch();
        this.maxFill = info.getMaxFill();
        this.maxLoadCounter = info.getMaxLoadCounter();
        this.reshowCoolSeconds = info.getReshowCoolSeconds();
        this.reloadCoolSeconds = info.getReloadCoolSeconds();
        this.maxClickCounter = info.getMaxClickCounter();
        this.multiUsed = info.getMultiUsed();
        this.autoLoad = info.getAutoLoad();
    }
}
