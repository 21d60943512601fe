package wang.haloo.vpngo.app.activity

import com.gyf.immersionbar.c
import wang.haloo.vpngo.lite.libs.BaseBindingActivity
import wang.haloo.vpngo.lite.libs.LinkHelpsActivityBinding
import wang.haloo.vpngo.lite.libs.ThemeUtils

class LinkHelpsActivity : BaseBindingActivity() {

    override val myBinding: LinkHelpsActivityBinding by lazy { LinkHelpsActivityBinding.inflate(layoutInflater) }


    override fun onInitToolBar() {
        myBinding.myToolbar.also {
            setSupportActionBar(it)

            // The flag passed here is the inverse of night mode, so it is true only while the day
            // theme is active.
            c.p0(this, false).let { bar ->
                bar.g0(!ThemeUtils.isNightMode(this))
                bar.i0(it)
                bar.E()
            }
        }
    }

    override fun onInitView() {

    }
}
