/*
 * Shows a simple screen: the toolbar is set up both as the action bar and as the status bar's
 * title bar, and a label gets a fixed version string.
 */
package wang.haloo.vpngo.app.activity

import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.libs.AboutBinding
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.isNightMode

class AboutActivity : BaseActivity() {

  override val myBinding: AboutBinding by lazy {
    AboutBinding.inflate(layoutInflater)
  }

  override fun onInitToolBar() {
    myBinding.myToolbar.apply {
      setSupportActionBar(this)
      ImmersionBar.with(this@AboutActivity, false).run {
        // Dark status bar text is used only in day mode, so it stays readable on a light
        // background.
        statusBarDarkFont(!isNightMode(this@AboutActivity))
        titleBar(myBinding.myToolbar)
        init()
      }
    }
  }

  override fun onInitView() {
    myBinding.versionText.text = "Version:1.3.3"
  }

}
