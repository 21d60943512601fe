package wang.haloo.toolkit.core.remoteconfig;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class DefaultRemoteConfig extends RemoteConfig {
    public DefaultRemoteConfig(Context appContext, int defaultResId) {
        super(appContext, defaultResId);
        Intrinsics.checkNotNullParameter(appContext, "appContext");
    }

    @Override
    public void acquireRemoteConfig() {
        // Posting through the main looper makes the callback run on the main thread whatever
        // thread calls this.
        // Nothing is fetched: a successful load is reported after a fixed delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public final void run() {
                // Both loaded flags are always true; no remote state is read before reporting.
                getOnLoadedCallback().invoke(true, true);
            }
        }, 2000L);
    }

    @Override
    public void initialize(Function1<? super Boolean, Unit> onInitSuccessCallback, Function2<? super Boolean, ? super Boolean, Unit> onLoadCallback) {
        Intrinsics.checkNotNullParameter(onInitSuccessCallback, "onInitSuccessCallback");
        Intrinsics.checkNotNullParameter(onLoadCallback, "onLoadCallback");
        // Initialization always reports success, synchronously, before the schedule is started.
        super.initialize(onInitSuccessCallback, onLoadCallback);
        onInitSuccessCallback.invoke(true);
        startScheduleConfig();
    }
}
