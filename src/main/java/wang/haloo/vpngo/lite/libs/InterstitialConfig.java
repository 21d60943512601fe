/*
 * Holds interstitial settings for one group on top of BaseConfig, and the constructor tags the
 * config with the group and the type string interstitial. applyInfo copies the base fields first
 * and then offset, intStep and intSeconds from an InterstitialInfo, which replaces any values set
 * earlier through the setters.
 */
package wang.haloo.vpngo.lite.libs;

import kotlin.jvm.internal.Intrinsics;
import wang.haloo.mit.config.info.ol.InterstitialInfo;

public final class InterstitialConfig extends BaseConfig {
    public int offset;
    public int intStep;
    /**
     * Stays 6000 until applyInfo or setIntSeconds overwrites it, while offset and intStep start at
     * 0.
     */
    public int intSeconds = 6000;

    public void applyInfo(InterstitialInfo ctrl) {
        Intrinsics.checkNotNullParameter(ctrl, "ctrl");
        super.applyBaseInfo(ctrl);
        this.offset = ctrl.getOffset();
        this.intStep = ctrl.getIntStep();
        this.intSeconds = ctrl.getIntSeconds();
    }

    public final int getOffset() {
        return this.offset;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    public final int getIntStep() {
        return this.intStep;
    }

    public final void setIntStep(int intStep) {
        this.intStep = intStep;
    }

    public final int getIntSeconds() {
        return this.intSeconds;
    }

    public final void setIntSeconds(int intSeconds) {
        this.intSeconds = intSeconds;
    }

    public InterstitialConfig(String group) {
        super(group, "interstitial");
        Intrinsics.checkNotNullParameter(group, "group");
    }
}
