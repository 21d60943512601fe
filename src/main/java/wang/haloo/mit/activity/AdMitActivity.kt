/*
 * Base activity that hands ad handling to a lazily created AdmitStage. It forwards
 * foreground/background switches and the restart, resume, pause and destroy callbacks to the
 * stage, always after the framework's super call. It also wraps the stage's load and show calls
 * for splash, interstitial, native and banner ads. When the caller passes no slot or placement,
 * the load helpers fill them from adTag() and placementName().
 */
package wang.haloo.mit.activity

import androidx.annotation.Keep
import wang.haloo.mit.AdMit
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.KitPloyConfig
import wang.haloo.mit.core.AdmitStage
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.toolkit.core.IActivity
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.AdHost
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.DialogResult
import wang.haloo.vpngo.lite.libs.NetworkChecks

/**
 * Activity 父类
 * - 自动释放广告实例
 * - 管理广告
 */
abstract class AdMitActivity : IActivity(), AdHost {

    /**
     * 懒加载管理广告
     */
    private val stage: AdmitStage by lazy {
        // The activity is passed twice, once as itself and once as the AdHost. The stage is built
        // on first access, so any call to config, a load or show helper, or a lifecycle override
        // creates it.
        AdMit.createStage(this, this)
    }

    /**
     * 调用配置
     */
    val config: KitPloyConfig get() = stage.ployConfig

    /**
     * This is the fixed slot that adTag() returns, and the load helpers fall back to it when slot
     * is null.
     */
    private val anyTag: String = "TAG_ANY"

    /**
     *  Activity's simpleName
     */
    val simpleName: String = javaClass.simpleName

    private var active: Boolean = true

    override fun adTag(): String = anyTag

    /**
     * 显示native广告时的请求placement
     */
    override fun placementName(): String {
        // Each subclass gets its own class name as its placement unless it overrides this method,
        // as the full-screen native activity does.
        return simpleName
    }

    /**
     * 资源是否已被释放
     */
    override val isHostDestroyed: Boolean get() {
        // This turns true as soon as finishing starts, before onDestroy has run, so a host that is
        // closing already counts as gone.
        return isFinishing || isDestroyed
    }

    /**
     * 初始化广告管理
     */
    final override fun initListener() {
        // 初始化广告列表
        stage.onCreate()
    }

    /**
     * 处理切换到后台中的调用
     */
    override fun onBecameBackground() {
        stage.onBecameBackground()
    }

    /**
     * 处理切换到前台中的调用
     */
    override fun onBecameForeground() {
        stage.onBecameForeground()
    }

    /**
     * 配置未忽略返回控制且存在返回页面时为 true
     */
    private val isBackCtrl by lazy {
        !stage.ployConfig.isBackIgnored() &&
                AppSettings.of(this).backPages().isNotEmpty()
    }

    /**
     * 展示开屏广告
     */
    fun showSplashOnce(
        placement: String? = null,
        slot: String? = null,
        onFinish: (Boolean) -> Unit = {}
    ): Boolean {
        return stage.showSplashIfEnabled(placement, slot, onFinish)
    }

    /**
     * 展示开屏广告，不看页面的开屏开关
     */
    fun showSplash(
        placement: String? = null,
        slot: String? = null,
        onFinish: (Boolean) -> Unit = {}
    ): Boolean {
        return stage.showSplash(placement, slot, onFinish)
    }

    /**
     * 展示插屏广告
     *
     * @param placement
     * @param tag
     * @param onClose
     * @return
     */
    fun showInterstitial(
        placement: String? = null,
        tag: String? = null,
        onClose: (DialogResult) -> Unit = { }
    ): Boolean {
        return stage.showInterstitialPlain(placement, tag, onClose)
    }

    /**
     * 展示插屏广告
     *
     * @param aggressive
     * @param onClose
     * @return
     */
    fun showInterOnce(
        aggressive: Boolean = false,
        onClose: (DialogResult) -> Unit = { }
    ): Boolean {
        return stage.showInterstitialGated(aggressive, onClose = onClose)
    }

    /**
     * simple call to show Native ad
     */
    fun loadNative(
        placement: String? = null,
        slot: String? = null
    ) {
        // Null arguments fall back to the host defaults. In a subclass named MainActivity with no
        // overrides, loadNative() sends AdRequest2("native", "TAG_ANY", "MainActivity").
        val placement = placement ?: placementName()
        val slot = slot ?: adTag()
        stage.requestAd(AdRequest2("native", slot, placement))
    }

    /**
     * 加载开屏广告
     *
     * @param placement
     * @param slot
     * @return
     */
    fun loadSplash(
        placement: String? = null,
        slot: String? = null
    ): Boolean {
        // The slot comes before the placement, matching the native and interstitial requests, and
        // the stage's result is passed back to the caller.
        return stage.requestAd(
            AdRequest2("splash", (slot ?: adTag()), (placement ?: placementName()))
        )
    }

    /**
     * 加载插屏广告
     *
     * @param placement
     * @param slot
     */
    fun loadInterstitial(
        placement: String? = null,
        slot: String? = null
    ) {
        stage.requestAd(
            AdRequest2("interstitial", (slot ?: adTag()), (placement ?: placementName()))
        )
    }

    /**
     * 展示 Native 广告
     *
     * @param admitRequest
     * @return
     */
    fun handleRequest(admitRequest: AdmitRequest): Boolean {
        return stage.showNative(admitRequest)
    }

    /**
     * 修改广告配置
     *
     * @param block
     */
    fun ployConfig(
        block: KitPloyConfig.(Boolean) -> Unit
    ) {
        // The block runs with the live config as its receiver. Its Boolean argument is the network
        // state read once at the moment of this call.
        block.invoke(stage.ployConfig, NetworkChecks.isConnected(this))
    }

    fun submitRequest(admitRequest: AdmitRequest): Boolean {
        return stage.showBanner(admitRequest)
    }

    /**
     * 是否有广告缓存
     *
     * @return 是否有广告缓存
     */
    fun isInterstitialReady(tag: String? = null): Boolean {
        return stage.hasInterstitial(tag)
    }

    fun isSplashReady(placement: String? = null): Boolean {
        return stage.hasSplash(placement = placement)
    }

    /**
     * 读取 load.<tag> 开关，默认值由 default 提供
     */
    fun isLoading(tag: String, default: Boolean): Boolean {
        // The switch key is "load." plus the tag, so tag "splash" reads "load.splash"; the lambda
        // is consulted for the fallback value.
        return AdvertConfig.getInstance().isSwitchEnabled("load.$tag") { default }
    }

    @Keep
    override fun onStart() {
        super.onStart()
    }

    @Keep
    override fun onRestart() {
        super.onRestart()
        // Each stage callback runs after super, so the framework has finished its own lifecycle
        // step before the ads react.
        stage.onRestart()
    }

    @Keep
    override fun onResume() {
        super.onResume()
        stage.onResume()
    }

    @Keep
    override fun onStop() {
        super.onStop()
    }

    @Keep
    override fun onPause() {
        super.onPause()
        stage.onPause()
    }

    @Keep
    override fun onDestroy() {
        super.onDestroy()
        // The stage is cleaned up after super.onDestroy. If nothing touched the stage earlier, the
        // lazy delegate creates it here just to destroy it.
        stage.onDestroy()
    }
}
