package wang.haloo.vpngo.lite.libs;

import wang.haloo.mit.config.info.AdParameter;

/** An interstitial, shown once. */
public class InterstitialAdUnit extends AdUnit {
    public InterstitialAdUnit(AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        super(adReq, parameter, listener);
    }
}
