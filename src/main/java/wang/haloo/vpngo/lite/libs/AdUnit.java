package wang.haloo.vpngo.lite.libs;

import android.view.View;

import wang.haloo.mit.config.info.AdStatus;
import wang.haloo.mit.config.info.AdParameter;

/**
 * One loaded ad of a platform: the SDK's ad object, the unit it was loaded for and the listener
 * its events go to. A unit is available while it holds its ad and is not used up; each show
 * counts a use.
 */
public class AdUnit {
    private final AdRequest2 adReq;
    private final AdParameter parameter;
    private BaseAdvertHandlerListener listener;
    private Object ad;
    private String placement;
    private int useCount;
    private boolean used;
    private AdStatus status;

    public AdUnit(AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        this.adReq = adReq;
        this.parameter = parameter;
        this.listener = listener;
    }

    public String getUnitId() {
        return parameter.getAdUnitId();
    }

    public Object getAd() {
        return ad;
    }

    public void setAd(Object ad) {
        this.ad = ad;
    }

    public void setListener(BaseAdvertHandlerListener listener) {
        this.listener = listener;
    }

    /** The placement the unit is shown on, reported with its show, click and close. */
    public void setPlacement(String placement) {
        this.placement = placement;
    }

    public int getUseCount() {
        return useCount;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public AdStatus getStatus() {
        return status;
    }

    public boolean isAvailable() {
        return ad != null && status == null && !used;
    }

    /** A unit still kept for more shows outlives the page that shows it. */
    public boolean canDestroy() {
        return used;
    }

    public void hide() {
        if (ad instanceof View) {
            ((View) ad).setVisibility(View.GONE);
        }
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        status = AdStatus.DESTROYED;
        ad = null;
    }

    protected boolean isRewardSeen() {
        return false;
    }

    private AdRequest2 shownRequest() {
        return new AdRequest2(adReq.getType(), adReq.getTag(), placement == null ? adReq.getPlacement() : placement);
    }

    public void notifyLoaded() {
        listener.onAdLoad(adReq, parameter);
    }

    public void notifyLoadFailed(String msg) {
        listener.onAdLoadFail(adReq, parameter, msg);
    }

    public void notifyShown() {
        useCount++;
        listener.onAdShow(shownRequest(), parameter);
    }

    /** An ad that cannot be shown ends as if closed, so whoever waits for it goes on. */
    public void notifyShowFailed(String msg) {
        listener.onAdClose(shownRequest(), parameter, false);
    }

    public void notifyClick() {
        listener.onAdClick(shownRequest(), parameter);
    }

    public void notifyClosed() {
        listener.onAdClose(shownRequest(), parameter, isRewardSeen());
    }

    /** The ad opened its own screen, so it is not handed out again. */
    public void notifyOpened() {
        used = true;
    }
}
