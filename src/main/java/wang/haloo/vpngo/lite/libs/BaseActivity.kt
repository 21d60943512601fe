package wang.haloo.vpngo.lite.libs

import androidx.viewbinding.ViewBinding
import wang.haloo.mit.activity.AdMitActivity

/**
 * The screens' base: the root of myBinding becomes the content, then onInitToolBar and
 * onInitView set the screen up.
 */
abstract class BaseActivity : AdMitActivity() {
    abstract val myBinding: ViewBinding

    open fun onInitToolBar() {}

    open fun onInitView() {}

    override fun initView() {
        setContentView(myBinding.root)
        onInitToolBar()
        onInitView()
    }

    override fun initData() {}

    /** Lets this page's interstitial show (the page switch that ployConfig also sets). */
    fun setInterstitialEnabled(enabled: Boolean = true) {
        config.setInterstitialEnabled(enabled)
    }

    /**
     * The page's interstitial, on entering (enter) or before the page closes, when its ploy config
     * lets one pop up then.
     */
    fun displayAd(enter: Boolean = false) {
        if (config.isAdPopOpened && (if (enter) config.loadingAdEnabled else config.exitAdEnabled)) {
            showInterstitial()
        }
    }
}
