/*
 * Holds the state of one ad slot: its container, the bound AdUnit, load and show counts with their
 * timestamps, and flags from the view's attributes. Subclasses implement loadAd, showAd and
 * getTemplateType and report progress through recordLoad and bindAdUnit. shouldReload combines the
 * last-load time, the load count and the last-show time into one reload decision. Once registered
 * with observeLifecycle, the request pauses, resumes and (when availDestroy allows) destroys the
 * current unit along with the page, and measures the span between onResume and onPause.
 */
package wang.haloo.mit.widget;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import wang.haloo.mit.config.AdvertConfig;
import wang.haloo.mit.config.info.AdStatus;
import wang.haloo.vpngo.lite.libs.AdLogger;
import wang.haloo.vpngo.lite.libs.AdSizeUtils;
import wang.haloo.vpngo.lite.libs.AdUnit;
import wang.haloo.vpngo.lite.libs.AdViewStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class AdmitRequest implements DefaultLifecycleObserver {
    /**
     * The lifecycle callbacks log through this logger, each entry tagged with activityName.
     */
    public static final AdLogger logTrace = AdLogger.Companion.create(0);
    public static final AdLogger logDebug = AdLogger.Companion.create(1);
    public static final AdLogger logError = AdLogger.Companion.create(4);

    // 配置
    public static final AdvertConfig advertConfig = AdvertConfig.Companion.getInstance();

    // 广告重新请求最短间隔(秒)
    public static final int reloadIntervalSeconds = 7;
    // 广告成功加载的次数最大
    public static final int maxLoadCount = 10;
    // 广告啊成功加载后最短显示间隔(秒)
    public static final int showIntervalSeconds = 5;

    // 最短的生命周期间隔
    public static final long minSpanMillis = 2000;

    // 当前Activity名
    public final String activityName;
    // 广告加载者
    public AdUnit adUnit;

    // 卡片容器
    public final ViewGroup container;
    // 广告卡片加载状况
    public boolean available;

    // 最近一次广告加载的时间
    public long lastLoadTime;

    // 最近一次广告显示的时间
    public long lastShowTime;

    // 广告加载的次数
    public int loadCount;

    // 广告显示的次数
    public int showCount;

    // 暂停时间 配合Resume做生命周期的时间差
    public long pauseTime;

    // 恢复时间 配合Pause做生命周期的时间差
    public long resumeTime;

    // 生命周期回调的时间差
    public long lastOnShowSpan;

    // 可以破坏的
    public boolean availDestroy;

    // 广告配置标识
    public String adTag;

    // 广告位标识
    public String placement;

    // 广告视图样式
    public final AdViewStyle adViewStyle;

    // 可混合展示横幅
    public final boolean mixable;

    // 占位符
    public final boolean placeholder;

    // 是否可复用
    public final boolean reusable;

    // 未填充时自动加载
    public final boolean autoLoadIfNotFill;

    // 广告类型
    public final String adType;

    public AdmitRequest(
            @NonNull ViewGroup container,
            @NonNull String tag,
            @NonNull String placement,
            @NonNull AdViewStyle adViewStyle,
            boolean mixable,
            boolean reusable,
            boolean autoLoadIfNotFill,
            boolean placeholder,
            @NonNull String type) {

        this.container = container;
        this.adTag = tag;
        this.placement = placement;
        this.adViewStyle = adViewStyle;
        this.mixable = mixable;
        this.reusable = reusable;
        this.placeholder = placeholder;
        this.autoLoadIfNotFill = autoLoadIfNotFill;
        this.adType = type;

        // The container's context has to lead to an Activity here, since its class name is read
        // straight away.
        Context context = container.getContext();

        Activity activity = AdSizeUtils.getActivity(context);

        String simpleName = activity.getClass().getSimpleName();

        // Taken from the simple class name only, so activities with the same simple name in
        // different packages share a log tag.
        this.activityName = simpleName;

        // Starts true, so onDestroy destroys any bound unit until bindAdUnit replaces this with
        // the unit's canDestroy() answer.
        this.availDestroy = true;
    }

    // 加载广告，子类实现具体逻辑
    public abstract int getTemplateType();
    public abstract boolean loadAd();
    public abstract boolean showAd(@NonNull String type);

    // 是否需要重试加载 只有没有在重试范围内 并且spend时间也在范围内才可以加载
    public boolean shouldReload() {
        // When lastLoadTime is still 0 (no recordLoad yet), elapsed is the whole timestamp and the
        // interval check passes.
        long elapsed = System.currentTimeMillis() - this.lastLoadTime;
        // All three must hold; for example, last load 10 s ago (10000 > 7000), loadCount 3 (< 10)
        // and last show 6 s ago (> 5000) gives true, while loadCount 10 gives false whatever the
        // times.
        return elapsed > reloadIntervalSeconds * 1000L && this.loadCount < maxLoadCount && this.isShowIntervalElapsed();
    }

    /**
     * 检查自上次展示以来，是否已经过了设定的“展示间隔”，是否可以再次展示。
     * @return 如果超过了展示间隔，返回 true；否则返回 false
     * System.currentTimeMillis(): 这是 Java 标准库的一个方法，它返回自1970年1月1日 00:00:00 UTC（世界协调时间）到当前时刻的总毫秒数。
     * 这是一个非常精确的系统时间戳，常用于计算时间差。
     * 意味着：1秒 = 1000毫秒
     */
    public boolean isShowIntervalElapsed() {
        long elapsed = System.currentTimeMillis() - this.lastShowTime;
        // The comparison is strict, so a show exactly 5000 ms ago still returns false;
        // lastShowTime is set in bindAdUnit.
        return elapsed > showIntervalSeconds * 1000L;
    }

    // 是否可用
    public final boolean getAvailable() {
        return this.available;
    }

    // 设置可用
    public final void setAvailable(boolean availability) {
        available = availability;
    }

    /**
     * Does nothing when no ad unit is bound.
     */
    public final void hideAd() {
        AdUnit adUnit = this.adUnit;
        if (adUnit != null) {
            adUnit.hide();
        }
    }

    /**
     * Subclasses call this after a load; the time and count it sets feed the interval and
     * maxLoadCount checks in shouldReload.
     */
    public final void recordLoad() {
        this.lastLoadTime = System.currentTimeMillis();
        this.loadCount++;
    }

    // 加载新生成的广告unit
    public void bindAdUnit(
            @NonNull AdUnit adUnit,
            @NonNull Function1<? super ViewGroup, Unit> addViewCallback) {

        // Intrinsics.areEqual accepts a null current unit; binding the same unit again skips the
        // view swap but still updates availDestroy and counts as a show.
        if (!Intrinsics.areEqual(adUnit, this.adUnit)) {
            AdUnit currentAdUnit = this.adUnit;
            if (currentAdUnit != null) {
                // The old unit is destroyed before the field is overwritten, because afterwards
                // this request no longer holds a reference to it.
                currentAdUnit.destroy();
            }

            this.adUnit = adUnit;
            // Existing children are removed before the callback attaches the new ad views, so the
            // container holds only the current ad.
            this.container.removeAllViews();
            addViewCallback.invoke(this.container);

            this.container.setVisibility(View.VISIBLE);
        }

        // 由广告单元决定页面销毁时是否一并销毁它
        this.availDestroy = adUnit.canDestroy();

        // Every bind counts as a show, so isShowIntervalElapsed and shouldReload measure from the
        // most recent bind.
        this.lastShowTime = System.currentTimeMillis();
        this.showCount++;
    }

    // region 实现生命周期观察
    public final void observeLifecycle(@Nullable LifecycleOwner owner) {
        // A null owner or null lifecycle is skipped silently; when the owner is already resumed,
        // the lifecycle library replays onCreate, onStart and onResume to the new observer.
        if (owner != null) {
            Lifecycle lifecycle = owner.getLifecycle();
            if (lifecycle != null) {
                lifecycle.addObserver(this);
            }
        }
    }
    // endregion

    // region: 生命周期观察 [离开/暂停]
    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        logTrace.log(
                activityName, "CardRequest.onPause",
                null, "[监听] : lifecycleObserver  -> onPause :" + owner + " , mType:" + adType + " , lastOnShowSpan:" + lastOnShowSpan);

        DefaultLifecycleObserver.super.onPause(owner);

        // Records the pause moment and the time since the last onResume. Before the first
        // onResume, resumeTime is 0, so the span equals the whole current timestamp.
        pauseTime = System.currentTimeMillis();
        long span = pauseTime - resumeTime;
        // Short spans add up: previous 1500 ms plus a new 3000 ms span gives 4500, while previous
        // 2500 ms (not under 2000) is simply replaced by 3000.
        lastOnShowSpan = lastOnShowSpan < minSpanMillis ? span + lastOnShowSpan : span;

        // The bound unit is paused together with the page; with no unit only the timestamps
        // change.
        AdUnit adUnit = this.adUnit;
        if (adUnit != null) {
            adUnit.pause();
        }
    }
    // endregion

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }


    // region: 生命周期观察 [销毁]
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        logTrace.log(
                activityName,
                "CardRequest.onDestroy",
                null,
                "[监听] : lifecycleObserver  -> onDestroy :" + owner + " , mType:" + adType + ", mReUsable:" + reusable + ", (销毁)isAvailDestroy:" + availDestroy);

        DefaultLifecycleObserver.super.onDestroy(owner);

        // With availDestroy false (the unit's canDestroy() said no), the unit survives the page's
        // destruction.
        if (availDestroy) {
            AdUnit adUnit = this.adUnit;
            if (adUnit != null) {
                adUnit.destroy();
            }
        }
    }
    // endregion

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    // region: 生命周期观察 [创建]
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        logTrace.log(
                this.activityName,
                "CardRequest.onCreate",
                null,
                "[监听] : lifecycleObserver  -> onCreate :" + owner + " , mType:" + adType);
        DefaultLifecycleObserver.super.onCreate(owner);
    }
    // endregion

    // region: 生命周期观察 [恢复]
    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        logTrace.log(
                this.activityName,
                "CardRequest.onResume",
                null,
                "[监听] : lifecycleObserver  -> onCreate :" + owner + " , mType:" + adType);
        DefaultLifecycleObserver.super.onResume(owner);
        // Pairs with pauseTime in onPause to measure the span between the two callbacks.
        resumeTime = System.currentTimeMillis();
        // The bound unit resumes together with the page; with no unit only resumeTime changes.
        AdUnit adUnit = this.adUnit;
        if (adUnit != null) {
            adUnit.resume();
        }
    }
    // endregion

    // ================ GETTER/SETTER ====================
    // ---广告标识
    public final String getAdTag() {
        return adTag;
    }

    // ---广告位
    public final String getPlacement() {
        return placement;
    }

    // ---可以重复使用的
    public final boolean getReusable() {
        return reusable;
    }

    // ---广告类型
    public final String getType() {
        return adType;
    }

    // ---可混合展示横幅
    public final boolean getMixable() {
        return mixable;
    }

    // ---未填充时自动加载
    public final boolean getAutoLoadIfNotFill() {
        return autoLoadIfNotFill;
    }

    // ---UI容器
    public final ViewGroup getContainer() {
        return this.container;
    }

    // ---占位符
    public final boolean getPlaceholder() {
        return this.placeholder;
    }

    // ---广告视图样式
    public final AdViewStyle getAdViewStyle() {
        return this.adViewStyle;
    }

    // ---广告成功加载的次数
    public final int getLoadCount() {
        return this.loadCount;
    }

    // ---广告显示的次数
    public final int getShowCount() {
        return this.showCount;
    }

    // ---当前Activity类名
    public final String getActivityName() {
        return this.activityName;
    }

    // ---广告位置显示的间隔时间
    public final long getLastOnShowSpan() {
        return this.lastOnShowSpan;
    }

    // ---广告最后一次加载的时间
    public final long getLastLoadTime() {
        return this.lastLoadTime;
    }

    // ---广告最后一次显示的时间
    public final long getLastShowTime() {
        return this.lastShowTime;
    }

    // 查看该广告单元是不是被销毁了
    public final boolean isAdDestroyed() {
        AdUnit adUnit = this.adUnit;
        // With no unit bound the comparison is against null, so the result is false.
        return AdStatus.DESTROYED ==
                (adUnit == null ? null : adUnit.getStatus())
                ;
    }
}
