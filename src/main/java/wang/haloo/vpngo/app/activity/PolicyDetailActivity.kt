/*
 * Shows the full policy in a WebView, loaded from the bundled policy.html asset, with the same
 * status bar setup as PolicyActivity. Back only finishes, returning to the screen below.
 */
package wang.haloo.vpngo.app.activity

import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.libs.ActivityPolicyDetailBinding
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.lite.libs.BaseActivity

class PolicyDetailActivity : BaseActivity() {

    override val myBinding by lazy { ActivityPolicyDetailBinding.inflate(layoutInflater) }

    override fun onInitToolBar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)

        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(!isNightMode(this))
        immersionBar.titleBar(toolbar)
        immersionBar.init()

        registerBackPressed {
            finish()

        }
    }

    override fun onInitView() {
        val web = myBinding.policyWebView
        web.settings.javaScriptEnabled = true
        // utf-8 is the encoding used for the page when it does not declare one itself.
        web.settings.defaultTextEncodingName = "utf-8"
        web.loadUrl("file:///android_asset/policy.html")
    }
}
