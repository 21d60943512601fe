/*
 * Sets up the ad SDK once per process and feeds platform settings into the shared AdvertConfig.
 * initialize stores the splash class and application, starts the consent and event managers, then
 * builds platforms either from the application's local network info (offline) or from server
 * config handed to a callback the caller registers (online). Both paths add each platform that
 * passes the size requirement and has a positive weight, start its SDK, and finish in postInit.
 * postInit may switch ads off because of version or day limits, then notifies every stage
 * registered through createStage, once and only for non-cached config.
 */
package wang.haloo.mit

import android.app.Activity
import android.app.Application

import java.util.concurrent.atomic.AtomicBoolean

import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.config.info.ol.OLConfigInfo
import wang.haloo.mit.core.AdmitStage
import wang.haloo.mit.event.AdEventManager
import wang.haloo.mit.handler.impl.AdvertHandler
import wang.haloo.mit.manager.ConfigManager
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.vpngo.lite.libs.AdGroups
import wang.haloo.vpngo.lite.libs.AdLogger
import wang.haloo.vpngo.lite.libs.AdNetworkInfo
import wang.haloo.vpngo.lite.libs.AdSizeUtils
import wang.haloo.vpngo.lite.libs.AdmitApplication
import wang.haloo.vpngo.lite.libs.AdHost
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.EventLogger
import wang.haloo.vpngo.lite.libs.NetworkChecks

/**
 * 提供广告SDK的初始化、配置和阶段管理功能
 */
abstract class AdMit {

    companion object {
        // ========== 阶段管理 ==========
        /**
         * 创建并注册一个新的ad阶段
         *
         * @param activity  宿主Activity
         * @param host  阶段实现
         * @return ad阶段实例
         */
        fun createStage(activity: Activity, host: AdHost): AdmitStage {
            // The stage is keyed by its tag, so a second stage with the same tag replaces the
            // first. postInit only notifies the stages that are in this map at the moment it runs.
            val stage = AdmitStage(activity, host)
            AdmitStage.stages[stage.getTag()] = stage
            return stage
        }

        // ========== 日志 ==========

        private val log = AdLogger.create(1)

        private val stepLog = AdLogger.create(4)

        // ========== Lazy延迟初始化 ==========

        /** ad广告配置 - 延迟初始化 */
        private val adConfigLazy by lazy { AdvertConfig.getInstance() }

        /** 配置管理器 - 延迟初始化 */
        private val configManagerLazy by lazy {
            ConfigManager(AdvertConfig.getInstance())
        }

        // ========== 状态标志 ==========

        /** 初始化保护标志 - 防止重复初始化 */
        private val initGuard = AtomicBoolean(false)

        /** 初始化后保护标志 - 防止重复通知阶段 */
        private val postInitGuard = AtomicBoolean(false)

        /**
         * How far the user has come in the app; automatic interstitials wait until it reaches
         * the interstitial control's offset.
         */
        var completeLevel = 0

        /** 是否离线模式 */
        var isOfflineMode: Boolean = false
            private set

        // ========== 启用的广告组 ==========

        /** 已启用的广告平台组集合 */
        private val enabledGroups = mutableSetOf<String>()

        // ========== 依赖注入 ==========

        /** Splash Activity类 */
        lateinit var mSplashClass: Class<*>
            /**
             * Assigned only inside initialize; reading it earlier throws because it is lateinit.
             */
            private set

        /** ad Application实例 */
        lateinit var mAdxApplication: AdmitApplication

        // ========== 公开API ==========

        /**
         * 注册要加载的广告平台组
         *
         * @param groups 广告平台组名称，如adMob、max、ironSource
         */
        fun addGroups(vararg groups: String) {
            // intersect drops names that AdGroups.all() does not list and removes duplicates, so
            // addGroups("max", "foo", "max") adds just "max" if "max" is listed. Groups must be
            // added before initialize in offline mode, and before the online callback fires in
            // online mode, because both paths read enabledGroups.
            enabledGroups.addAll(groups.intersect(AdGroups.all()))
        }

        /**
         * 禁用所有广告功能
         *
         * 设置广告开关为关闭状态
         */
        fun disableAds() {
            // postInit also calls this when the version or day limit is hit; an online config with
            // isSwitch true can set adEnabled back to true on a later callback.
            AdvertConfig.adEnabled = false
        }

        /**
         * 初始化广告SDK
         *
         * 根据离线/在线模式选择不同的配置方式
         *
         * @param context Application上下文
         * @param admitApplication 广告平台Application实例
         * @param splashClass Splash Activity类
         * @param consentManagerClass 同意管理器类
         * @param registerOnOLConfigLoaded 注册在线配置加载完成的回调
         */
        fun initialize(
            context: Application,
            admitApplication: AdmitApplication,
            splashClass: Class<*>,
            consentManagerClass: Class<out ConsentManager>,
            registerOnOLConfigLoaded: ((OLConfigInfo, Boolean) -> Unit) -> Unit = {} // 默认空函数
        ) {
            // 防止重复初始化
            if (!initGuard.getAndSet(true)) {
                // 初始化广告配置
                AdvertConfig.initialize(context.getApplicationContext())

                // 配置依赖
                mSplashClass = splashClass
                // Must be set before either config path runs, since initConfig calls
                // getNetworkInfo on it and postInit calls setup on it.
                mAdxApplication = admitApplication

                // 初始化同意管理器
                ConsentManager.initialize(context.getApplicationContext(), consentManagerClass)

                // 初始化广告事件管理器
                AdEventManager.initialize(context.getApplicationContext())

                // 记录初始化日志
                log.info("Admit", "initialize", null,
                    "初始化配置 ,isOfflineMode：${isOfflineMode}, isNetworkConnected:${NetworkChecks.isConnected(context)}")
                // 根据模式初始化配置
                if (isOfflineMode) {
                    // Offline setup runs synchronously here. The online lambda runs whenever the
                    // caller invokes it, possibly more than once (for example cached config first,
                    // then fresh config), and each call rebuilds platforms and runs postInit
                    // again.
                    initConfig(context) // 离线模式：使用本地配置
                } else {
                    // 在线模式
                    registerOnOLConfigLoaded.invoke { olConfig, isCached ->
                        initOLConfig(context, olConfig, isCached)
                    }

                }
            }
        }

        /**
         * 检查广告SDK是否已初始化
         *
         * @return true=已初始化，false=未初始化
         */
        fun isInitialized(): Boolean = postInitGuard.get()

        /**
         * 检查广告功能是否启用
         *
         * @return true=广告功能已启用，false=已禁用
         */
        fun isAdvertEnabled(): Boolean = AdvertConfig.isDebug

        /**
         * 设置广告天数
         *
         * @param days 天数，0或负数表示不限制
         */
        fun setAdDays(days: Int) { AdvertConfig.coolDownDays = days }

        /**
         * 设置广告渠道标识
         *
         * @param channel 渠道标识，用于区分不同的分发渠道
         */
        fun setChannel(channel: String) { AdvertConfig.prefix = channel }

        /**
         * 设置广告开关
         */
        fun setAdSwitch(ignore: Boolean) { AdvertConfig.ignoreCountry = ignore }

        /**
         * 设置广告标志
         */
        fun setAdvertFlag(enabled: Boolean) { AdvertConfig.fullscreenEnabled = enabled }


        // ========== 内部方法 ==========

        /**
         * 初始化配置
         *
         * 离线模式下使用本地配置，按注册的广告组加载
         * @param context 上下文
         */
        private fun initConfig(context: Application) {
            stepLog.info("Admit", "initConfig", null, "初始化配置，本地平台配置AdConfig")

            // In offline mode, platforms come from the application by group name, and
            // getNetworkInfo returning null skips that group.
            if (enabledGroups.isNotEmpty()) {
                // A platform is added only if the device meets adConfig's size requirement and its
                // weight is above 0, so a group returned with weight 0 is silently left out.
                enabledGroups.forEach { name ->
                    mAdxApplication.getNetworkInfo(name)?.let { adConfig ->
                        if (AdSizeUtils.isSatisfied(context, adConfig.getRequirement()) && adConfig.getWeight() > 0) {
                            stepLog.info("Admit", "initConfig", null, "初始化配置，平台[$name]加入")
                            // The platform config is registered before its SDK is started, under
                            // the group name used in addGroups.
                            getAdvertConfig().addPlatformConfig(name, adConfig)
                            AdvertHandler.registry.initSdk(context, name)
                        }
                    }
                }
            } else {
                stepLog.warn("Admit", "initConfig", null, "空的AdConfig,请为广告平台配置AdConfig")
            }

            // Runs even when no groups were registered, so stages are still notified with no
            // platforms in place.
            postInit(context)
        }

        /**
         * 初始化在线配置
         *
         * 在线模式下，根据服务器配置动态创建广告平台
         *
         * @param context 上下文
         * @param olConfig 在线配置
         * @param isCached 是否为缓存配置
         */
        private fun initOLConfig(context: Application, olConfig: OLConfigInfo, isCached: Boolean) {
            stepLog.info("Admit", "initOLConfig", null, "初始化配置，在线平台配置AdConfig")
            // 加载在线配置参数
            AdvertConfig.appVersionCode = olConfig.minVersion
            // These values overwrite anything set earlier through setAdDays or disableAds, so the
            // server's values are the ones postInit checks.
            AdvertConfig.checkEnabled = olConfig.isAnalytics
            AdvertConfig.coolDownDays = olConfig.adDays
            AdvertConfig.adEnabled = olConfig.isSwitch

            // putAll merges, so keys from an earlier config that the new one lacks stay in place.
            getAdvertConfig().styleOverrides.putAll(olConfig.parameters)

            // The version, referrer and rate values are always saved; theme and back control are
            // applied only in full mode.
            AppSettings.of(context).apply {
                setLatestVersionCode(olConfig.upgradeVersion)
                setSwitchOn(olConfig.referrersSwitch)
                setReferrerKeys(olConfig.referrerKeys)

                setConnectCtrlRate(olConfig.connectCtrlRate)

                if (isFullMode()) {
                    setTheme(olConfig.themeMode, olConfig.themeColor)
                    setBackCtrl(olConfig.backCtrl)
                }
            }

            // 加载新的广告控制参数
            getAdvertConfig().tierRefer.setCommonConfig(olConfig.commonCtrl)
            // tierRefer's common config is set on the line above, before buildPlatform runs,
            // because buildPlatform filters ad units by tierReferOn and tierReferOff.
            getAdvertConfig().bannerCtrl.applyBaseInfo(olConfig.bannerCtrl)
            getAdvertConfig().nativeCtrl.applyBaseInfo(olConfig.nativeCtrl)
            getAdvertConfig().interstitialCtrl.applyInfo(olConfig.interstitialCtrl)
            getAdvertConfig().splashCtrl.applyBaseInfo(olConfig.splashCtrl)
            getAdvertConfig().rewardInterstitialCtrl.applyBaseInfo(olConfig.rewardInterstitialCtrl)
            getAdvertConfig().rewardVideoCtrl.applyBaseInfo(olConfig.rewardVideoCtrl)

            // Runs after the global controls are applied and before any platform is added in the
            // loop below.
            getAdvertConfig().clearParameters()

            // 如果服务器返回了广告平台配置，进行动态创建
            if (olConfig.ads.isNotEmpty()) {
                // Each server platform goes through buildPlatform and the same size and weight
                // check used offline, then is registered under its own group.
                olConfig.ads.forEach { platform ->
                    buildPlatform(context, platform, isCached)?.let { adConfig ->
                        if (AdSizeUtils.isSatisfied(context, adConfig.getRequirement()) && adConfig.getWeight() > 0) {
                            getAdvertConfig().addPlatformConfig(adConfig.getGroup(), adConfig)
                            AdvertHandler.registry.initSdk(context, adConfig.getGroup())
                        }
                    }
                }
            } else {
                // The event is logged only when the server list is empty. postInit still follows.
                EventLogger.logEvent("haloo_no_ad_platform")
                stepLog.warn("Admit", "initOLConfig", null, "空的AdConfig,请为广告平台配置AdConfig")
            }

            // 调用初始化完成接口
            postInit(context, isCached)
        }

        /**
         * 构建广告平台配置
         *
         * 根据服务器配置创建单个广告平台
         *
         * @param platform 服务器返回的平台配置
         * @return 构建好的广告平台配置，平台未启用或不支持时返回null
         */
        private fun buildPlatform(context: Application, platform: OLConfigInfo.AdPlatform, isCached: Boolean): AdNetworkInfo? {
            // 该平台不在启用列表或为空，跳过
            if (enabledGroups.isEmpty() || !enabledGroups.contains(platform.group)) {
                // A server platform is used only if its group was also registered locally through
                // addGroups. Server entries for groups that were not added yield null here.
                return null
            }

            // 根据平台组创建配置
            val config = when (platform.group) {
                "ironSource" -> AdvertConfig.createIronSourceConfig(platform.appKey) // IronSource广告
                "max" -> AdvertConfig.createMaxConfig() // Max广告
                "adMob" -> AdvertConfig.createAdmobConfig() // AdMob广告
                else -> null // 不支持的平台
            }

            // A group outside the three known names gives a null config, which skips this block
            // and makes the method return null.
            config?.apply {
                // 设置平台级别参数
                setEnabled(platform.isSwitch) // 设置开关

                getBannerCtrl().applyBaseInfo(platform.bannerCtrl)
                getNativeCtrl().applyBaseInfo(platform.nativeCtrl)
                getInterstitialCtrl().applyInfo(platform.interstitialCtrl)
                getSplashCtrl().applyBaseInfo(platform.splashCtrl)

                getRewardInterstitialCtrl().applyBaseInfo(platform.rewardInterstitialCtrl)
                getRewardVideoCtrl().applyBaseInfo(platform.rewardVideoCtrl)

                // refresh runs after the platform-level controls are applied, before units and
                // weight are set.
                refresh()

                // 根据开关添加广告位
                if (platform.isSwitch) {
                    // In full mode a unit is kept only if its tier is in tierReferOn; otherwise
                    // only if its tier is in tierReferOff. For example, with tierReferOn = {1, 2}
                    // in full mode, units of tier 1 and tier 3 leave only the tier 1 unit.
                    val adUnits = platform.units
                        .filter { unit ->
                            // 按referrer状态选择对应的tier列表进行匹配
                            (AppSettings.of(context).isFullMode() && getAdvertConfig().tierRefer.tierReferOn.contains(unit.tier)) ||
                                (!AppSettings.of(context).isFullMode() && getAdvertConfig().tierRefer.tierReferOff.contains(unit.tier))
                        }
                    // Units are added only when the platform switch is on. A switched-off platform
                    // keeps no units but can still be registered by the caller if its weight is
                    // above 0.
                    adUnits.forEach { unit ->
                        addUnit(AdParameter(unit.code, unit.type, unit.adTag).apply {
                            this.setWeight(unit.weight)
                            this.setTier(unit.tier)
                            this.setMaxLoadCounter(unit.maxLoadCounter)
                            // The unit's parameter map is spread into pairs, so each key and value
                            // pair is passed to the AdParameter.
                            this.putParameters(*unit.parameter.entries.map { Pair(it.key, it.value) }.toTypedArray())
                        })
                    }
                }

                // The weight is set last; the caller drops the config when this value is 0 or
                // less.
                setWeight(platform.weight) // 设置平台权重
            }

            return config
        }

        /**
         * 初始化后处理
         *
         * 包括：
         * 1. 检查版本号与天数限制
         * 2. 通知已注册的阶段
         */
        private fun postInit(context: Application, isCached: Boolean = false) {
            stepLog.info("Admit", "postInit", null, "初始化配置，广告SDK初始化中")
            AdvertConfig.getInstance().noop()

            // Called on every postInit, so an online setup with two callbacks calls setup twice.
            mAdxApplication.setup()

            // 检查版本号限制
            if (AdvertConfig.adEnabled && !AdvertConfig.ignoreCountry && AdvertConfig.appVersionCode > 0 && AdSizeUtils.getVersionCode(context) < AdvertConfig.appVersionCode) {
                // Reached only when ads are on, ignoreCountry is false, a minimum version above 0
                // is set and the installed version is lower. For example, a minimum of 120 with an
                // installed version of 115 disables ads.
                stepLog.debug(
                    "\n\n" +
                            "=========== 版本太低 关闭广告 =========== \n\n"
                )
                disableAds()
            }
            // 检查天数限制
            if (AdvertConfig.adEnabled && AdvertConfig.coolDownDays > 0 && !AdvertConfig.ignoreCountry && !AppSettings.of(context).isWithinDays(AdvertConfig.coolDownDays)) {
                // Reached only when ads are still on, coolDownDays is above 0, ignoreCountry is
                // false and isWithinDays fails. For example, with coolDownDays 7, isWithinDays(7)
                // returning false disables ads.
                stepLog.debug(
                    "\n\n" +
                            "=========== 超过广告展示天数设置 关闭广告 =========== \n\n"
                )
                disableAds()
            }

            // Stages are notified only for non-cached config, and compareAndSet lets this happen
            // only once. A cached callback followed by a fresh one notifies on the fresh one, and
            // any later fresh callback skips the notification.
            if (!isCached && postInitGuard.compareAndSet(false, true)) {
                // 遍历所有阶段，通知Adx开始加载
                AdmitStage.stages.values.forEach { it.initAdx() }
            } else {
                stepLog.debug(
                    "=========== 重复初始化，忽略界面通知 ==========="
                )
            }

            log.info("Admit", "postInit", null, "初始化配置完成~~[结束]")
        }

        /**
         * 获取广告配置实例
         */
        fun getAdvertConfig(): AdvertConfig = adConfigLazy
    }

}
