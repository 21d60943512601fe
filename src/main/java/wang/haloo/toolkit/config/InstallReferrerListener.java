package wang.haloo.toolkit.config;

import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import kotlin.text.StringsKt__StringsKt;

/**
 * Maps the Play install referrer to one referrer source tag and stores it in Configs.
 */
public final class InstallReferrerListener implements InstallReferrerStateListener {

    public final InstallReferrerClient client;
    public final Configs configs;

    public InstallReferrerListener(InstallReferrerClient client, Configs configs) {
        this.client = client;
        this.configs = configs;
    }

    @Override
    public void onInstallReferrerSetupFinished(int i) {
        // 0 is the Play install referrer OK response; any other code skips both the lookup and
        // client.a().
        if (i == 0) {
            String installReferrerInfo = client.b().a();
            // An empty referrer stores nothing, but client.a() still runs.
            if (!TextUtils.isEmpty(installReferrerInfo)) {
                String value;
                // Only the first matching branch stores a tag, so a referrer that matches several
                // keeps the earliest one in this order.
                if (StringsKt__StringsKt.w(installReferrerInfo, value = "fb4a", false, 2, null)) {
                    Configs.setReferrerSource(configs, value);
                } else if (StringsKt__StringsKt.w(installReferrerInfo, value = "gclid", false, 2, null)) {
                    Configs.setReferrerSource(configs, value);
                } else if (StringsKt__StringsKt.w(installReferrerInfo, value = "youtubeads", false, 2, null)) {
                    Configs.setReferrerSource(configs, value);
                } else if (StringsKt__StringsKt.w(installReferrerInfo, value = "not%20set", false, 2, null)) {
                    if (StringsKt__StringsKt.w(installReferrerInfo, "facebook.com", false, 2, null)) {
                        value = "not%20set/fb";
                    }
                    Configs.setReferrerSource(configs, value);
                } else if (StringsKt__StringsKt.w(installReferrerInfo, value = "not set", false, 2, null)) {
                    if (StringsKt__StringsKt.w(installReferrerInfo, "facebook.com", false, 2, null)) {
                        value = "not set/fb";
                    }
                    Configs.setReferrerSource(configs, value);
                } else if (StringsKt__StringsKt.w(installReferrerInfo, value = "adsplayload", false, 2, null)) {
                    Configs.setReferrerSource(configs, value);
                }
            }
            client.a();
        }
    }

    @Override
    public void onInstallReferrerServiceDisconnected() { }
}
