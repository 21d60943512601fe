package wang.haloo.toolkit.core.remoteconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import wang.haloo.vpngo.lite.libs.Function1;
import wang.haloo.vpngo.lite.libs.Function2;
import wang.haloo.vpngo.lite.libs.Intrinsics;

@Keep
public final class DefaultRemoteConfig extends RemoteConfig {
    public DefaultRemoteConfig(Context sAppContext, int configType) {
        super(sAppContext, configType);
        Intrinsics.e(sAppContext, "sAppContext");
    }

    @Override
    public void acquireRemoteConfig() {
        // Posting through the main looper makes the callback run on the main thread whatever
        // thread calls this.
        final DefaultRemoteConfig config = this;
        // Nothing is fetched: a successful load is reported after a fixed delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Both loaded flags are always true; no remote state is read before reporting.
                acquireRemoteConfig$lambda$0(config);
            }
        }, 2000L);
    }

    private static final void acquireRemoteConfig$lambda$0(DefaultRemoteConfig remoteConfig) {
        Intrinsics.e(remoteConfig, "this$0");
        remoteConfig.getOnLoadedCallback().invoke(true, true);
    }

    @Override
    public void initialize(Function1 onInitSuccessCallback, Function2 onLoadCallback) {
        Intrinsics.e(onInitSuccessCallback, "onInitSuccessCallback");
        Intrinsics.e(onLoadCallback, "onLoadCallback");
        // Initialization always reports success, synchronously, before the schedule is started.
        super.initialize(onInitSuccessCallback, onLoadCallback);
        onInitSuccessCallback.invoke(true);
        startScheduleConfig();
    }
}
