package wang.haloo.vpngo.lite.libs;

import wang.haloo.mit.config.info.AdParameter;

/**
 * Where an ad unit reports its events; adReq carries the placement it is shown on.
 */
public interface BaseAdvertHandlerListener {
    void onAdLoad(AdRequest2 adReq, AdParameter parameter);

    void onAdLoadFail(AdRequest2 adReq, AdParameter parameter, String msg);

    void onAdShow(AdRequest2 adReq, AdParameter parameter);

    void onAdClick(AdRequest2 adReq, AdParameter parameter);

    void onAdClose(AdRequest2 adReq, AdParameter parameter, boolean isReward);
}
