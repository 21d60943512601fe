package wang.haloo.mit

import android.app.Application
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.applovin.sdk.AppLovinSdk
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import wang.haloo.toolkit.consent.ConsentEventEnum
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.DialogResult
import wang.haloo.vpngo.lite.libs.LinkProtocolActivityBinding

/** A page of the app as the ad library sees it: a BaseActivity with a native ad view, as LinkProtocolActivity has. */
class AdTestActivity : BaseActivity() {
    override val myBinding by lazy { LinkProtocolActivityBinding.inflate(layoutInflater) }
    var adsReady = false
    val consentEvents = mutableListOf<ConsentEventEnum>()
    val shown = mutableListOf<DialogResult>()

    override fun onInitAd() {
        adsReady = true
        myBinding.admitNativeView.registerLifecycle(this)
    }

    override fun onAdShow(adInfo: DialogResult) {
        shown += adInfo
    }

    override fun onConsentEvent(event: ConsentEventEnum) {
        consentEvents += event
    }
}

/**
 * AdMit as AppConfig, the manifest's Application, started it: waits until the default adx_config of res/xml is
 * applied. consent is the consent flow the test's pages go through (AppConfig's other paths start another one).
 */
fun initAdMit(app: Application, consent: Class<out ConsentManager>) {
    // Each test's Application is a new process, but AdMit's statics outlive it: the MAX SDK, which
    // starts once per process, is pointed at this one so that it sees its activities.
    AppLovinSdk.getInstance(app)
    ConsentManager.initialize(app, consent)
    awaitTrue("AdMit started") { AdMit.isInitialized() }
}

fun launchPage(): AdTestActivity = Robolectric.buildActivity(AdTestActivity::class.java).setup().get()

fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Runs the main looper until the condition holds; ad counts are kept on an IO thread. */
fun awaitTrue(message: String, condition: () -> Boolean) {
    val end = System.nanoTime() + 5_000_000_000L
    while (!condition() && System.nanoTime() < end) {
        idle()
        Thread.sleep(5)
    }
    assertTrue(message, condition())
}

/** The full-screen placeholder ad on screen: taps its "Ad" label or its Close button. */
fun tapFullScreenAd(text: String) {
    val dialog: Dialog = ShadowDialog.getLatestDialog()
    findText(dialog.window!!.decorView, text)!!.performClick()
    idle()
}

fun findText(view: View, text: String): View? {
    if (view is TextView && view.text.toString() == text) return view
    if (view is ViewGroup) {
        for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
    }
    return null
}
