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

    /**
     * Whether back may leave this screen. A screen that blocks back does so with its own
     * registerBackPressed callback, which the back dispatcher runs before anything else.
     */
    open val isBackPressEnabled: Boolean
        get() = true

    /** The page's ads are ready: it loads the ones it shows. */
    override fun onInitAd() {
        loadAd()
    }

    open fun loadAd() {}

    /**
     * Logs the tap under tag and tells whether its screen opens through the loading screen: the
     * load.<tag> switch, default when the config has none.
     */
    fun logClick(tag: String, default: Boolean): Boolean {
        EventLogger.logEvent(tag)
        return isLoading(tag, default)
    }

    /** Runs block on the main thread after delayMillis. */
    fun runDelayed(delayMillis: Long = 500, block: () -> Unit) {
        android.os.Handler(android.os.Looper.getMainLooper()).postDelayed(block, delayMillis)
    }
}
