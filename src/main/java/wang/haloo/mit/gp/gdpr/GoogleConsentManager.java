/*
 * Wraps the Google User Messaging Platform consent SDK behind the shared ConsentManager base,
 * adding region checks, form display and analytics events. initialize must run first, because it
 * assigns consentInformation and consentRequestParameters, which every query and
 * requestConsentInfoUpdate read. A typical flow is initialize, then requestConsentInfoUpdate, then
 * loadAndShowConsentFormIfRequired or showPrivacyOptionsForm, with outcomes sent to the base's
 * listener, the debug log and EventLogger bundles. Form flows go through a companion-level flag
 * shared by all managers, so only one automatic consent form runs at a time.
 */
package wang.haloo.mit.gp.gdpr;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import wang.haloo.mit.config.AdvertConfig;
import wang.haloo.toolkit.consent.ConsentManager;
import wang.haloo.vpngo.lite.libs.AdSizeUtils;
import wang.haloo.vpngo.lite.libs.AppSettings;
import wang.haloo.vpngo.lite.libs.GdprConfig;
import wang.haloo.vpngo.lite.libs.EventLogger;
import wang.haloo.vpngo.lite.libs.ToastUtils;

@Keep
public final class GoogleConsentManager extends ConsentManager {
    /**
     * Fixed tag for this manager, set once in the constructor and exposed by getMType.
     */
    private final String mType;
    /**
     * Null until initialize runs; each method that reads it needs initialize to have run first.
     */
    private ConsentInformation consentInformation;
    private ConsentRequestParameters consentRequestParameters;

    public GoogleConsentManager(@NonNull Context context) {
        super(context);
        mType = "ADMOB_GDPR_IAB";
    }

    public String getMType() {
        return mType;
    }

    @Override
    public void initialize() {
        // getAndSet returns the old value, so only the first call sees false and continues; the
        // flag is set before any work, so a call made while the first is still running also
        // returns at once.
        if (isConsentInit().getAndSet(true)) {
            return;
        }

        // Built with default settings, without debug geography or test device options.
        this.consentRequestParameters = new ConsentRequestParameters.Builder().build();

        this.consentInformation = UserMessagingPlatform.getConsentInformation(getMContext());

        AdvertConfig.Companion.initialize(getMContext());

        final String country = AppSettings.of(getMContext()).getLocalIso();
        // -1: no consent status stored yet
        if (GdprConfig.INSTANCE.getConsentStatus() == -1 && getEuropeanList().containsKey(country)) {
            // Only reached for a country in the European list with no stored status. With GDPR set
            // true, !isGDPR() is false, so the next two lines reduce to GdprConfig's own values;
            // for example canShowAds() false gives canShowAds false.
            setGDPR(true);
            setCanShowAds(!isGDPR() || GdprConfig.INSTANCE.canShowAds());
            setCanShowPersonalizedAds(!isGDPR() || GdprConfig.INSTANCE.canShowPersonalizedAds());
        }

        // The force-agree flag is only ever raised here, never cleared, so a later call could not
        // lower it anyway.
        if (AppSettings.of(getMContext()).isForceAgree()) {
            isForceAgreePrivacy().set(true);
        }

        ConsentManager.Companion.getLogDetailedSteps().debug("GooglePolicyManager:initialize => 意见征求信息管理器完成初始化, country:" + country + " , isGDPR:" + isGDPR());
    }

    /**
     * 用户同意征求信息表单是否可用
     */
    @Override
    public boolean isConsentFormAvailable() {
        // Reports false while any form flow holds the shared flag, even if the SDK has a form
        // ready, so callers don't open a second form.
        return !ConsentManager.Companion.isShowingPolicyDialog().get() && consentInformation.isConsentFormAvailable();
    }

    /**
     * 检查用户需要同意征求信息的状态
     */
    @Override
    public boolean isConsentStatusRequired() {
        // Only REQUIRED counts; NOT_REQUIRED, OBTAINED and UNKNOWN all give false.
        return consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED;
    }

    @Override
    public boolean isPrivacyOptionsRequired() {
        return consentInformation.getPrivacyOptionsRequirementStatus() == ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    @Override
    public boolean canRequestAds() {
        // Reads the SDK's current status, which may come from an earlier session until an update
        // completes.
        return consentInformation.canRequestAds();
    }

    @Override
    public void loadAndShowConsentFormIfRequired(@NonNull Activity activity) {
        // The flag is shared by every manager through the companion, so only one form flow can run
        // at a time. A call that loses the race returns without calling onConsentFormShown or
        // onConsentFormDismissed, so the listener hears nothing.
        if(!ConsentManager.Companion.isShowingPolicyDialog().compareAndSet(false, true)){
            return;
        }
        final String simpleName = activity.getClass().getSimpleName();
        ConsentManager.Companion.getLogCallMethod().info(simpleName, "GooglePolicyManager.loadAndShowConsentFormIfRequired", null, "根据需要加载并显示用户意见征求表单");
        // Sent before the SDK call, so the listener hears "shown" even when the SDK decides no
        // form is needed and calls back at once.
        getRequestConsentListener().onConsentFormShown();

        GoogleConsentManager that = this;
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            String resultMsg;
            boolean isSuccessful = true;
            // A null error means the flow ended normally, including when no form had to be shown.
            if (formError != null) {
                resultMsg = formError.getErrorCode() + ":" + formError.getMessage();
                ConsentManager.Companion.getLogDetailedSteps().error(simpleName, "GooglePolicyManager.requestConsentInfoUpdate[OnConsentFormDismissedListener]", null,  "关闭意见征求信息表单错误, " + resultMsg);
                isSuccessful = false;
            } else {
                resultMsg = "success";
            }
            getRequestConsentListener().onConsentFormDismissed(isSuccessful);

            // Flags are read when the callback runs, after the user's choice. For example, error
            // code 1 with message "x" gives gdpr_msg "1:x", success 0 and the "_N" event name.
            final Bundle bundle = new Bundle();
            bundle.putString("gdpr_is_gdpr", EventLogger.INSTANCE.boolToString(that.isGDPR()));
            bundle.putString("gdpr_can_request_ads", EventLogger.INSTANCE.boolToString(that.canRequestAds()));
            bundle.putString("gdpr_can_show_ads", EventLogger.INSTANCE.boolToString(that.getCanShowAds()));
            bundle.putString("gdpr_can_show_p_ads", EventLogger.INSTANCE.boolToString(that.getCanShowPersonalizedAds()));
            bundle.putString("gdpr_msg", resultMsg);
            bundle.putInt("success", EventLogger.INSTANCE.boolToInt(isSuccessful));
            EventLogger.INSTANCE.logEvent(isSuccessful ? "haloo_consent_show_Y" : "haloo_consent_show_N",bundle);
        });
    }

    /**
     * 加载用户意见征求表单
     */
    public void loadConsentForm(@NonNull Activity activity) {
        // Unlike loadAndShowConsentFormIfRequired, this path skips the shared flag and the
        // listener, so it loads and shows a form whatever the consent status.
        final String simpleName = activity.getClass().getSimpleName();
        ConsentManager.Companion.getLogCallMethod().info(simpleName, "GooglePolicyManager.loadConsentForm", null, "加载用户意见征求表单成功");
        // Needed inside the anonymous listener classes below, where this would refer to the
        // listener rather than the manager.
        GoogleConsentManager that = this;
        UserMessagingPlatform.loadConsentForm(activity,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(@NonNull ConsentForm consentForm) {
                        ConsentManager.Companion.getLogDetailedSteps().info(simpleName, "GooglePolicyManager.loadConsentForm:OnConsentFormLoadSuccessListener", null, "加载用户意见征求表单成功");
                        consentForm.show(activity,
                                new ConsentForm.OnConsentFormDismissedListener() {
                                    @Override
                                    public void onConsentFormDismissed(@Nullable FormError formError) {
                                        // reloadParams runs before the log line, so that whatever
                                        // it refreshes is logged in its updated state.
                                        that.reloadParams();
                                        ConsentManager.Companion.getLogDetailedSteps().info(simpleName, "GooglePolicyManager.loadConsentForm:onConsentFormDismissedListener", null, "关闭用户意见征求表单 isGDPR:" + that.isGDPR() + ", canRequestAds：" + that.canRequestAds() + ", canShowAds:" + that.getCanShowAds() + ", canShowPersonalizedAds:" + that.getCanShowPersonalizedAds());
                                        if (formError != null) {
                                            final String msg = formError.getErrorCode() + ":" + formError.getMessage();
                                            ConsentManager.Companion.getLogDetailedSteps().error(simpleName, "GooglePolicyManager.loadConsentForm:onConsentFormDismissedListener", null, "关闭用户意见征求表单，错误信息：" + msg);
                                            // Only errors raised while showing or dismissing are
                                            // toasted here; a failed load is reported by the
                                            // failure listener below.
                                            ToastUtils.show(activity, "show consent form error." + msg);
                                        }
                                    }
                                });
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(@NonNull FormError loadError) {
                        ConsentManager.Companion.getLogDetailedSteps().info(simpleName, "GooglePolicyManager.loadConsentForm:OnConsentFormLoadFailureListener", null, "加载用户意见征求表单失败");
                        final String msg = loadError.getErrorCode() + ":" + loadError.getMessage();
                        ConsentManager.Companion.getLogDetailedSteps().error(simpleName, "GooglePolicyManager.loadConsentForm:OnConsentFormLoadFailureListener", null, "加载用户意见征求表单失败," + "错误信息： ：" + msg);
                        ToastUtils.show(activity, "load consent form error." + msg);
                    }
                });
    }

    @Override
    public void requestConsentInfoUpdate(@NonNull Activity activity) {
        final String simpleName = activity.getClass().getSimpleName();

        // Once the flag is set, every later call returns before logging or starting another
        // update.
        if (this.isConsentRequest().getAndSet(true)) {
            return;
        }

        GoogleConsentManager that = this;
        // The update runs asynchronously; the two callbacks below report success or the joined
        // error code and message to the listener and log matching events.
        consentInformation.requestConsentInfoUpdate(activity, consentRequestParameters,
                (ConsentInformation.OnConsentInfoUpdateSuccessListener) () -> {
                    that.getRequestConsentListener().onConsentRequestSuccess();

                    final Bundle bundle = new Bundle();
                    bundle.putString("gdpr_is_gdpr", EventLogger.INSTANCE.boolToString(that.isGDPR()));
                    bundle.putString("p_cf_local_iso", AppSettings.of(activity).getLocalIso());
                    bundle.putString("gdpr_msg", "success");
                    EventLogger.INSTANCE.logEvent("haloo_consent_request_Y", bundle);
                },
                (ConsentInformation.OnConsentInfoUpdateFailureListener) formError -> {
                    final String msg = formError.getErrorCode() + ":" + formError.getMessage();
                    that.getRequestConsentListener().onConsentRequestFail(msg);

                    final Bundle bundle = new Bundle();
                    bundle.putString("gdpr_is_gdpr", EventLogger.INSTANCE.boolToString(that.isGDPR()));
                    bundle.putString("p_cf_local_iso", AppSettings.of(activity).getLocalIso());
                    bundle.putString("gdpr_msg", msg);
                    EventLogger.INSTANCE.logEvent("haloo_consent_request_N", bundle);
                }
        );

        // 当表单的状态确定，检查状态
        final boolean mayRequestAds = this.canRequestAds();
        ConsentManager.Companion.getLogCallMethod().info(simpleName, "GooglePolicyManager:requestConsentInfoUpdate", null, "意见征求信息请求 -> 检查是否可以并行初始化, isGDPR:" + isGDPR() + ", canRequestAds：" + canRequestAds() + ", canShowAds:" + getCanShowAds() + ", canShowPersonalizedAds:" + getCanShowPersonalizedAds());
        // mayRequestAds is read right after the asynchronous request starts, not in its success
        // callback, so it reflects the state the SDK already holds, such as consent from an
        // earlier session; this lets the ad SDK start in parallel with the update.
        if (mayRequestAds) {
            initializeMobileAdsSdk();
        }
    }

    @Override
    public void reset() {
        // The base state is reset first, then the SDK's stored consent state, so the next update
        // begins from no stored consent.
        super.reset();
        this.consentInformation.reset();
    }

    /**
     * 显示隐私选项表单。
     */
    @Override
    public void showPrivacyOptionsForm(@NonNull Activity activity) {
        GoogleConsentManager that = this;
        // No shared flag guards this form, so it can open while an automatic consent flow is
        // running; callers normally show it when isPrivacyOptionsRequired is true.
        UserMessagingPlatform.showPrivacyOptionsForm(
                activity,
                formError -> {
                    final String simpleName = activity.getClass().getSimpleName();
                    // Same order as the consent form dismissal above: refresh, then log the flags,
                    // then toast any error.
                    that.reloadParams();
                    ConsentManager.Companion.getLogDetailedSteps().info(simpleName, "GooglePolicyManager.showPrivacyOptionsForm:onConsentFormDismissedListener", null, "关闭用户意见征求表单 isGDPR:" + that.isGDPR() + ", canRequestAds：" + that.canRequestAds() + ", canShowAds:" + that.getCanShowAds() + ", canShowPersonalizedAds:" + that.getCanShowPersonalizedAds());
                    if (formError != null) {
                        final String msg = formError.getErrorCode() + ":" + formError.getMessage();
                        ConsentManager.Companion.getLogDetailedSteps().error(simpleName, "GooglePolicyManager.showPrivacyOptionsForm:onConsentFormDismissedListener", null, "关闭用户意见征求表单，错误信息：" + msg);
                        ToastUtils.show(activity, "show consent form error." + msg);
                    }
                });
    }

}
