package wang.haloo.vpngo.lite.libs;

import wang.haloo.mit.config.info.AdParameter;

/** A splash (app-open) ad, shown once. */
public class SplashAdUnit extends AdUnit {
    public SplashAdUnit(AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        super(adReq, parameter, listener);
    }
}
