/*
 * Holds the app-wide ad consent state in one subclass instance, created by reflection through
 * initialize(context, clazz), and relays consent events to registered listeners. Subclasses drive
 * requestConsentListener. Its callbacks refresh the GDPR flags from GdprConfig, record agreement
 * in AppSettings, and route the ad SDK start through initializeMobileAdsSdk, which fires
 * onInitializeMobileAds at most once per instance. The dialog-showing flag, the main-looper
 * Handler and the two loggers are static, so they are shared across instances. getINSTANCE returns
 * null until initialize has succeeded.
 */
package wang.haloo.toolkit.consent;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import wang.haloo.vpngo.lite.libs.AdLogger;
import wang.haloo.vpngo.lite.libs.AppSettings;
import wang.haloo.vpngo.lite.libs.ConsentListener;
import wang.haloo.vpngo.lite.libs.GdprConfig;

public abstract class ConsentManager {
    @SuppressLint("StaticFieldLeak")
    private static ConsentManager INSTANCE = null;

    public static final Companion Companion = new Companion();

    private final Context mContext;
    /**
     * Set by the base initialize(). DefaultConsentManager overrides initialize() with an empty
     * body, so for it this flag is not set that way.
     */
    private final AtomicBoolean isConsentInit = new AtomicBoolean(false);
    /**
     * Set by agreePrivacy. DefaultConsentManager.requestConsentInfoUpdate also uses it so that its
     * body runs only on the first call.
     */
    private final AtomicBoolean isConsentRequest = new AtomicBoolean(false);
    private final AtomicBoolean isAgreePrivacy = new AtomicBoolean(false);

    /**
     * Some cases require advertising, but consent information cannot be provided
     * 某些情况下需要广告，但无法提供同意信息
     */
    private final AtomicBoolean isForceAgreePrivacy = new AtomicBoolean(false);

    /**
     * One-shot latch for initializeMobileAdsSdk. It is never reset, so the SDK start notification
     * fires once per manager instance.
     */
    private final AtomicBoolean isConsentInitializeCalled = new AtomicBoolean(false);
    /**
     * registerConsentListener skips duplicates by equals. Callbacks go out in registration order.
     */
    private final List<ConsentListener> onConsentListener = new ArrayList<>();
    /**
     * Internal dispatcher that subclasses and the dialog call into. Each callback updates this
     * manager's state first, then forwards the event to every registered listener.
     */
    private final ConsentListener requestConsentListener = new ConsentListener() {
        @Override
        public void onConsentRequestFail(String message) {
            logDetailedSteps.warn("ConsentManager", "onConsentRequestFail",
                    null, "意见征求信息请求 -> 索取同意聲明資訊失败 (" + message + ")");
            // A status of -1 means no request has ever succeeded, as the log text describes.
            // Outside GDPR regions the force flag is then set, so canRequestAdsOrForce returns
            // true and the SDK start goes ahead. Inside GDPR, or after an earlier success, nothing
            // is forced.
            if (GdprConfig.INSTANCE.getConsentStatus() == -1 && !isGDPR()) {
                logDetailedSteps.info("ConsentManager", "onConsentRequestFail",
                        null, "意见征求信息请求 -> 索取同意聲明資訊失败 尚未成功请求过一次且是非欧盟区，强制启动广告");
                isForceAgreePrivacy().set(true);
                initializeMobileAdsSdk();
            }
            for (ConsentListener listener : getOnConsentListener()) {
                listener.onConsentRequestFail(message);
            }
        }

        @Override
        public void onConsentFormShown() {
            isShowingPolicyDialog().set(true);
            for (ConsentListener listener : getOnConsentListener()) {
                listener.onConsentFormShown();
            }
        }

        @Override
        public void onConsentFormDismissed(boolean isAgree) {
            // Refreshes the flags first so that the log line and canRequestAds below reflect the
            // latest GdprConfig.
            reloadParams();

            // Only agreement is written. A false here leaves any earlier stored agreement
            // unchanged.
            if (isAgree) {
                AppSettings.of(getMContext()).setAgreePrivacy(true);
            }
            // Clearing the shared flag lets showDefaultPrivacyOptionsForm open a dialog again.
            isShowingPolicyDialog().set(false);
            logDetailedSteps.info("ConsentManager", "onConsentFormDismissed",
                    null,
                    "关闭意见征求信息表单" +
                            ", isGDPR:" + isGDPR() +
                            ", canRequestAds：" + canRequestAds() +
                            ", canShowAds:" + getCanShowAds() +
                            ", canShowPersonalizedAds:" + getCanShowPersonalizedAds());
            // The SDK start runs before listeners are told of the dismissal, so they receive
            // onInitializeMobileAds first when it fires.
            if (canRequestAds()) {
                initializeMobileAdsSdk();
            }
            for (ConsentListener listener : getOnConsentListener()) {
                listener.onConsentFormDismissed(isAgree);
            }
        }

        @Override
        public void onInitializeMobileAds() {
            for (ConsentListener listener : getOnConsentListener()) {
                listener.onInitializeMobileAds();
            }
        }

        @Override
        public void onConsentRequestSuccess() {
            reloadParams();
            logDetailedSteps.info("ConsentManager", "onConsentRequestSuccess",
                    null, "意见征求信息请求 -> 索取同意聲明資訊成功" +
                            ", isGDPR:" + isGDPR() +
                            ", canRequestAds：" + canRequestAds() +
                            ", canShowAds:" + getCanShowAds() +
                            ", canShowPersonalizedAds:" + getCanShowPersonalizedAds()
                            + ", 是否需要校验表单：" + isConsentStatusRequired());
            for (ConsentListener listener : getOnConsentListener()) {
                listener.onConsentRequestSuccess();
            }
        }
    };

    /**
     * Outside GDPR both show flags are forced true. For example, isGdpr() false gives canShowAds
     * true whatever config.canShowAds() returns.
     */
    public ConsentManager(Context context) {
        this.mContext = context;
        GdprConfig config = GdprConfig.INSTANCE;
        isGDPR = config.isGdpr();
        canShowAds = !isGDPR() || config.canShowAds();
        canShowPersonalizedAds = !isGDPR() || config.canShowPersonalizedAds();
    }

    public static final AdLogger getLogCallMethod() {
        return Companion.getLogCallMethod();
    }

    public static final AdLogger getLogDetailedSteps() {
        return Companion.getLogDetailedSteps();
    }

    @Keep
    public static final void initialize(Context context, Class<? extends ConsentManager> clazz) {
        Companion.initialize(context, clazz);
    }

    public static final Map<String, String> getEuropeanList() {
        return Companion.getEuropeanList();
    }

    public static final Handler getHandler() {
        return Companion.getHandler();
    }

    public static final ConsentManager getINSTANCE() {
        return Companion.getINSTANCE();
    }

    public static final AtomicBoolean isShowingPolicyDialog() {
        return Companion.isShowingPolicyDialog();
    }

    /**
     * Determines if request ads.
     */
    public abstract boolean canRequestAds();

    /**
     * Is privacy options required
     */
    public boolean isPrivacyOptionsRequired() {
        return isPrivacyOptionsRequired;
    }

    /**
     * Is consent status required
     */
    public boolean isConsentStatusRequired() {
        return isConsentStatusRequired;
    }

    public final Context getMContext() {
        return mContext;
    }

    public final AtomicBoolean isConsentInit() {
        return isConsentInit;
    }

    public final AtomicBoolean isConsentRequest() {
        return isConsentRequest;
    }

    public final AtomicBoolean isAgreePrivacy() {
        return isAgreePrivacy;
    }

    public final AtomicBoolean isForceAgreePrivacy() {
        return isForceAgreePrivacy;
    }

    public final ConsentListener getRequestConsentListener() {
        return requestConsentListener;
    }

    public final List<ConsentListener> getOnConsentListener() {
        return onConsentListener;
    }

    @Keep
    public void initialize() {
        // The previous value is discarded; this only marks the instance as initialized.
        isConsentInit.getAndSet(true);
    }

    /**
     * Notifies the listeners, only once, that the Mobile Ads SDK may be initialized.
     */
    public final void initializeMobileAdsSdk() {
        // compareAndSet lets exactly one caller through, even when calls are repeated or come from
        // several threads.
        if (isConsentInitializeCalled.compareAndSet(false, true)) {
            logCallMethod.info("PolicyManager", "initializeMobileAdsSdk",
                    null, "意见征求信息请求 准备初始化广告SDK");
            requestConsentListener.onInitializeMobileAds();
        }
    }

    public abstract void showPrivacyOptionsForm(Activity activity);

    public abstract void loadAndShowConsentFormIfRequired(Activity activity);

    public abstract void requestConsentInfoUpdate(Activity activity);

    public final void showDefaultPrivacyOptionsForm(Activity activity) {
        // getAndSet claims the shared flag atomically. A second call while a dialog is up returns
        // without creating another one. The flag is cleared again in
        // requestConsentListener.onConsentFormDismissed.
        if (isShowingPolicyDialog.getAndSet(true)) {
            return;
        }
        new DefaultConsentDialog(activity, this).show();
    }

    public void setGDPR(boolean GDPR) {
        isGDPR = GDPR;
    }

    public boolean isGDPR() {
        return isGDPR;
    }

    public void setCanShowAds(boolean canShowAds) {
        this.canShowAds = canShowAds;
    }

    public boolean getCanShowAds() {
        return canShowAds;
    }

    public void setCanShowPersonalizedAds(boolean canShowPersonalizedAds) {
        this.canShowPersonalizedAds = canShowPersonalizedAds;
    }

    public boolean getCanShowPersonalizedAds() {
        return canShowPersonalizedAds;
    }

    public boolean isConsentFormAvailable() {
        // The base version depends only on whether a consent dialog is showing.
        return !isShowingPolicyDialog.get();
    }

    public final boolean canRequestAdsOrForce() {
        // The force flag is set on a non-GDPR request failure, or when the user agrees in
        // DefaultConsentDialog.
        return isForceAgreePrivacy().get() || canRequestAds();
    }

    public final void reloadParams() {
        GdprConfig config = GdprConfig.INSTANCE;
        // setGDPR must run first because the next two lines read isGDPR().
        setGDPR(config.isGdpr());
        setCanShowAds(!isGDPR() || config.canShowAds());
        setCanShowPersonalizedAds(!isGDPR() || config.canShowPersonalizedAds());
    }

    /**
     * 重置一些参数
     */
    public void reset() {
        // Only the stored agreement is cleared; the atomic flags keep their values.
        AppSettings.of(mContext).setAgreePrivacy(false);
    }

    public final void registerConsentListener(ConsentListener listener) {
        if (!onConsentListener.contains(listener)) {
            onConsentListener.add(listener);
        }
    }

    public final void unRegisterConsentListener(ConsentListener listener) {
        onConsentListener.remove(listener);
    }

    public final void agreePrivacy(boolean isAgree) {
        // Marks the request as done and stores the choice. It then attempts the SDK start even
        // when isAgree is false.
        isConsentRequest().set(true);
        AppSettings.of(getMContext()).setAgreePrivacy(isAgree);
        initializeMobileAdsSdk();
    }

    private boolean isConsentStatusRequired;
    private boolean isPrivacyOptionsRequired;
    private boolean isGDPR;
    private boolean canShowAds;
    private boolean canShowPersonalizedAds;
    private static final AdLogger logCallMethod = AdLogger.Companion
            .create(1);
    private static final AdLogger logDetailedSteps = AdLogger.Companion
            .create(4);
    /**
     * Bound to the main looper, so work posted here runs on the UI thread.
     */
    private static final Handler handler =
            new Handler(Looper.getMainLooper());
    /**
     * Static, so it is shared by every manager instance and by DefaultConsentDialog.
     */
    private static final AtomicBoolean isShowingPolicyDialog = new AtomicBoolean(false);
    /**
     * Read-only map of 28 two-letter country codes to Chinese country names, kept in declaration
     * order. It is exposed through getEuropeanList.
     */
    private static final Map<String, String> europeanList = MapsKt.mapOf(
            TuplesKt.to("AT", "奥地利"),
            TuplesKt.to("BE", "比利时"),
            TuplesKt.to("BG", "保加利亚"),
            TuplesKt.to("CY", "塞浦路斯"),
            TuplesKt.to("HR", "克罗地亚"),
            TuplesKt.to("CZ", "捷克"),
            TuplesKt.to("DK", "丹麦"),
            TuplesKt.to("EE", "爱沙尼亚"),
            TuplesKt.to("FI", "芬兰"),
            TuplesKt.to("FR", "法国"),
            TuplesKt.to("DE", "德国"),
            TuplesKt.to("GR", "希腊"),
            TuplesKt.to("HU", "匈牙利"),
            TuplesKt.to("IE", "爱尔兰"),
            TuplesKt.to("IT", "意大利"),
            TuplesKt.to("LV", "拉脱维亚"),
            TuplesKt.to("LT", "立陶宛"),
            TuplesKt.to("LU", "卢森堡"),
            TuplesKt.to("MT", "马耳他"),
            TuplesKt.to("NL", "荷兰"),
            TuplesKt.to("PL", "波兰"),
            TuplesKt.to("PT", "葡萄牙"),
            TuplesKt.to("RO", "罗马尼亚"),
            TuplesKt.to("SK", "斯洛伐克"),
            TuplesKt.to("SI", "斯洛文尼亚"),
            TuplesKt.to("ES", "西班牙"),
            TuplesKt.to("SE", "瑞典"),
            TuplesKt.to("GB", "英国"));

    public static final class Companion {
        public Companion() {
        }

        public final AdLogger getLogCallMethod() {
            return logCallMethod;
        }

        public final AdLogger getLogDetailedSteps() {
            return logDetailedSteps;
        }

        public final Handler getHandler() {
            return handler;
        }

        public final AtomicBoolean isShowingPolicyDialog() {
            return isShowingPolicyDialog;
        }

        public final Map<String, String> getEuropeanList() {
            return europeanList;
        }

        public final ConsentManager getINSTANCE() {
            return INSTANCE;
        }

        @Keep
        public final void initialize(Context context,
                                         Class<? extends ConsentManager> clazz) {
            // The class must have a public constructor that takes a Context. initialize() runs
            // before INSTANCE is assigned, so a failure leaves the previous INSTANCE in place. A
            // repeat call replaces it, and listeners registered on the old instance are not
            // carried over.
            try {
                final ConsentManager consentManager = clazz.getConstructor(Context.class)
                        .newInstance(context);
                consentManager.initialize();
                INSTANCE = consentManager;
            } catch (Throwable throwable) {
                // Reflection failures propagate unwrapped as they are thrown. For example, an
                // exception in the constructor arrives as an InvocationTargetException.
                throw rethrow(throwable);
            }
        }

        // Rethrows any throwable without wrapping it, checked or not.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
