package wang.haloo.vpngo.app.activity

import com.gyf.immersionbar.c
import wang.haloo.vpngo.lite.libs.AboutBinding
import wang.haloo.vpngo.lite.libs.ToolbarActivity
import wang.haloo.vpngo.lite.libs.isNightMode

class AboutActivity : ToolbarActivity() {

  override val myBinding: AboutBinding by lazy {
    AboutBinding.inflate(layoutInflater)
  }

  override fun onInitToolBar() {
    myBinding.myToolbar.apply {
      setSupportActionBar(this)
      val immersion = c.p0(this@AboutActivity, false)
      immersion.run {
        g0(!isNightMode(this@AboutActivity))
        i0(myBinding.myToolbar)
        E()
      }
    }
  }

  override fun onInitView() {
    // The version label is a fixed literal, so it must be edited by hand to match each release.
    myBinding.versionText.text = "Version:1.3.3"
  }

}
