/*
 * Declares what a provider implementation supplies: isReady for an AdParameter, five tryShow
 * methods that each return a boolean (banner and native take an AdmitRequest; interstitial, reward
 * and splash take an AdRequest2), and getInfo returning an AdNetworkInfo. AdProviderHelper.getName
 * returns that info's group, so getInfo must not return null.
 */
package wang.haloo.vpngo.lite.libs;

import android.app.Activity;

import wang.haloo.mit.config.info.AdParameter;
import wang.haloo.mit.widget.AdmitRequest;

public interface AdProvider {
    boolean isReady(AdParameter adParameter);

    boolean tryShowBanner(Activity activity, AdParameter adParameter, AdmitRequest admitRequest);

    boolean tryShowNative(Activity activity, AdParameter adParameter, AdmitRequest admitRequest);

    boolean tryShowInterstitial(Activity activity, AdRequest2 adRequest2, AdParameter adParameter);

    boolean tryShowReward(Activity activity, AdRequest2 adRequest2, AdParameter adParameter);

    boolean tryShowSplash(Activity activity, AdRequest2 adRequest2, AdParameter adParameter);

    AdNetworkInfo getInfo();

    abstract class AdProviderHelper {
        public static String getName(AdProvider adProvider) {
            return adProvider.getInfo().getGroup();
        }
    }
}
