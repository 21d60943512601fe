package wang.haloo.vpngo.lite.libs;

import android.view.View;

import wang.haloo.mit.config.info.AdParameter;

/** A banner: its ad is the platform's banner view. */
public class BannerAdUnit extends AdUnit {
    public BannerAdUnit(View adView, AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        super(adReq, parameter, listener);
        setAd(adView);
    }
}
