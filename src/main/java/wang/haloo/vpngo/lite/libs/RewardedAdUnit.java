/*
 * Tracks whether the user earned the reward: the listener from getRewardListener sets the flag,
 * and isRewardSeen hands it to AdUnit.
 */
package wang.haloo.vpngo.lite.libs;

import com.google.android.gms.ads.OnUserEarnedRewardListener;

import wang.haloo.mit.config.info.AdParameter;

/** A rewarded video or rewarded interstitial: its close reports whether the reward was earned. */
public class RewardedAdUnit extends AdUnit {
    /**
     * Starts false; only the reward listener or setRewarded changes it.
     */
    private boolean rewarded;

    public RewardedAdUnit(AdRequest2 adReq, AdParameter parameter, BaseAdvertHandlerListener listener) {
        super(adReq, parameter, listener);
    }

    public boolean isRewarded() {
        return rewarded;
    }

    public void setRewarded(boolean rewarded) {
        this.rewarded = rewarded;
    }

    public OnUserEarnedRewardListener getRewardListener() {
        // Each call makes a new listener, but all of them write this unit's flag.
        return rewardItem -> rewarded = true;
    }

    @Override
    protected boolean isRewardSeen() {
        return rewarded;
    }
}
