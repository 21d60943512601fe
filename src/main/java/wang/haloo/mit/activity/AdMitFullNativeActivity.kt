/*
 * Full-screen screen that shows only a native ad. launch() adds ".N" to the given placement and
 * passes it in the PLACEMENT extra, which the activity reads lazily and returns as its
 * placementName. Before the base init runs, the ad config is switched to full screen and native
 * only, and the content view is set. The close button releases the native view and finishes, and
 * the back handler is registered empty.
 */
package wang.haloo.mit.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import wang.haloo.vpngo.lite.libs.AdmitFullNativeBinding
import wang.haloo.vpngo.lite.libs.ImmersiveHelper
import wang.haloo.vpngo.lite.libs.click

/**
 * 全屏Native广告界面
 */
class AdMitFullNativeActivity : AdMitActivity() {

    /**
     * 获取要请求广告的位置
     */
    private val placement: String by lazy {
        // Without the extra, the class name is used. Through launch("home") the value becomes
        // "home.N".
        intent.getStringExtra("PLACEMENT") ?: "AdMitFullNativeActivity"
    }

    /**
     * 广告初始化完成后注册生命周期
     */
    override fun onInitAd() {
        super.onInitAd()
        // This runs after the base ad init, so the native view is tied to this activity's
        // lifecycle.
        myBinding.admitNativeView.registerLifecycle(this)
    }

    /**
     * 获取布局 绑定
     */
    val myBinding: AdmitFullNativeBinding by lazy {
        AdmitFullNativeBinding.inflate(layoutInflater)
    }

    /**
     * 重写位置名
     */
    override fun placementName(): String = placement

    /**
     * 参数初始回调
     */
    override fun onInitValue(savedInstanceState: Bundle?) {
        // The connectivity flag passed to the block is not used. The settings are applied before
        // super.onInitValue and setContentView.
        ployConfig {
            setFullScreen(true)
            setAutoLoad(true)
            setInterstitialEnabled(false)
            setSplashEnabled(false)
            setOpenAdEnabled(false)
            setNativeEnabled(true)
        }
        super.onInitValue(savedInstanceState)
        setContentView(myBinding.root)
    }

    /**
     * 视图初始化
     */
    override fun initView() {
        ImmersiveHelper.setImmersiveMode(this)
        myBinding.closeBtn.click {
            // The native view is released before finish() so its ad is freed while the activity
            // still exists.
            myBinding.admitNativeView.release()
            finish()
        }
        registerBackPressed {
            // 返回键不做处理
        }
    }

    /**
     * 逻辑初始化回调
     */
    override fun initData() {

    }

    /**
     * 返回键回调
     */
    override fun onNavigateUp(): Boolean {
        return true
    }

    companion object {
        const val FULL_AD_SUFFIX = ".N"
        fun launch(context: Context, placement: String) {
            val intent = Intent(context, AdMitFullNativeActivity::class.java)
            intent.putExtra(
                "PLACEMENT",
                placement + FULL_AD_SUFFIX
            )
            context.startActivity(intent)
        }
    }
}
