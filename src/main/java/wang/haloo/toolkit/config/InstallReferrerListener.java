/*
 * Tags where the app install came from and stores that tag in Configs, once the install referrer
 * client finishes connecting. The listener is given the client and the Configs. On an OK setup it
 * reads the referrer string, checks it against a fixed list of markers in order, stores the first
 * match, and then ends the connection. A disconnect is ignored.
 */
package wang.haloo.toolkit.config;

import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import kotlin.text.StringsKt;

public final class InstallReferrerListener implements InstallReferrerStateListener {

    public final InstallReferrerClient client;
    public final Configs configs;

    public InstallReferrerListener(InstallReferrerClient client, Configs configs) {
        this.client = client;
        this.configs = configs;
    }

    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any response code other than OK skips both the lookup and client.endConnection().
        if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
            String installReferrerInfo;
            try {
                // A RemoteException leaves the value null, and TextUtils.isEmpty treats null like
                // an empty string, so nothing is stored.
                installReferrerInfo = client.getInstallReferrer().getInstallReferrer();
            } catch (RemoteException e) {
                installReferrerInfo = null;
            }
            // An empty referrer stores nothing, but client.endConnection() still runs.
            if (!TextUtils.isEmpty(installReferrerInfo)) {
                String value;
                // The first match wins and matching is case-sensitive, so the order of the checks
                // matters. For example, a referrer that contains both "gclid" and "fb4a" stores
                // "fb4a".
                if (StringsKt.contains(installReferrerInfo, value = "fb4a", false)) {
                    configs.setReferrerSource(value);
                } else if (StringsKt.contains(installReferrerInfo, value = "gclid", false)) {
                    configs.setReferrerSource(value);
                } else if (StringsKt.contains(installReferrerInfo, value = "youtubeads", false)) {
                    configs.setReferrerSource(value);
                } else if (StringsKt.contains(installReferrerInfo, value = "not%20set", false)) {
                    // When "facebook.com" also appears, "/fb" is appended to the tag. For example,
                    // "...not%20set...facebook.com..." stores "not%20set/fb".
                    if (StringsKt.contains(installReferrerInfo, "facebook.com", false)) {
                        value = "not%20set/fb";
                    }
                    configs.setReferrerSource(value);
                } else if (StringsKt.contains(installReferrerInfo, value = "not set", false)) {
                    if (StringsKt.contains(installReferrerInfo, "facebook.com", false)) {
                        value = "not set/fb";
                    }
                    configs.setReferrerSource(value);
                } else if (StringsKt.contains(installReferrerInfo, value = "adsplayload", false)) {
                    configs.setReferrerSource(value);
                }
            }
            client.endConnection();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() { }
}
