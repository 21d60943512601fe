package wang.haloo.vpngo.app.activity

import com.gyf.immersionbar.c
import wang.haloo.vpngo.lite.libs.ActivityPolicyDetailBinding
import wang.haloo.vpngo.lite.libs.AdSizeUtils
import wang.haloo.vpngo.lite.libs.BaseBindingActivity

class PolicyDetailActivity : BaseBindingActivity<ActivityPolicyDetailBinding>() {

    override val myBinding by lazy { ActivityPolicyDetailBinding.inflate(layoutInflater) }

    override fun onInitToolBar() {
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)

        val immersionBar = c.p0(this, false)
        immersionBar.g0(!AdSizeUtils.isNightMode(this))
        immersionBar.i0(toolbar)
        immersionBar.E()

        registerBackPressed {
            // Unlike the policy screen, back here only closes this screen and returns to the
            // policy text.
            finish()

        }
    }

    override fun onInitView() {
        val web = myBinding.policyWebView
        web.settings.javaScriptEnabled = true
        web.settings.defaultTextEncodingName = "utf-8"
        // The page comes from the app's bundled assets, so it loads without a network connection.
        web.loadUrl("file:///android_asset/policy.html")
    }
}
