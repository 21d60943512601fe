/*
 * Help screen that only sets its toolbar as the action bar and uses dark status-bar text outside
 * night mode; its views get no further setup or listeners.
 */
package wang.haloo.vpngo.app.activity

import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.LinkHelpsActivityBinding
import wang.haloo.vpngo.lite.libs.isNightMode

class LinkHelpsActivity : BaseActivity() {

    override val myBinding: LinkHelpsActivityBinding by lazy { LinkHelpsActivityBinding.inflate(layoutInflater) }


    override fun onInitToolBar() {
        myBinding.myToolbar.also {
            setSupportActionBar(it)

            ImmersionBar.with(this, false).let { bar ->
                bar.statusBarDarkFont(!isNightMode(this))
                bar.titleBar(it)
                bar.init()
            }
        }
    }

    override fun onInitView() {

    }
}
