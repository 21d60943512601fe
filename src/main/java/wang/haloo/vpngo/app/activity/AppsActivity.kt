/*
 * Lists installed non-system apps in a vertical RecyclerView that plays an entry animation for its
 * rows. The package scan runs on the main looper 20 ms after the view is set up, and the adapter
 * is attached in one step once the list is built. An interstitial is shown during ad setup when
 * config.canShowInterstitial() allows it, and leaving through back calls setInterstitialEnabled
 * before finishing.
 */
package wang.haloo.vpngo.app.activity

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.AnimationUtils
import android.view.animation.LayoutAnimationController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppInfo
import wang.haloo.vpngo.lite.libs.AppsAdapter
import wang.haloo.vpngo.lite.libs.AppsBinding
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.isNightMode

class AppsActivity : BaseActivity() {

  override val myBinding: AppsBinding by lazy {
    AppsBinding.inflate(layoutInflater)
  }

  /**
   * This handler runs on the main looper, so the delayed scan may touch views directly.
   */
  private val handler = Handler(Looper.getMainLooper())

  override fun onInitAd() {
    super.onInitAd()
    if (config.canShowInterstitial()) {
      showInterstitial()
    }
  }

  override fun onInitToolBar() {
    myBinding.myToolbar.apply {
      setSupportActionBar(this)
      ImmersionBar.with(this@AppsActivity, false).run {
        statusBarDarkFont(!isNightMode(this@AppsActivity))
        titleBar(myBinding.myToolbar)
        init()
      }
    }
    registerBackPressed {
      setInterstitialEnabled()
      finish()
    }
  }

  override fun onInitValue(savedInstanceState: Bundle?) {
    super.onInitValue(savedInstanceState)
    this.ployConfig { enabled ->
      enterAdEnabled = enabled
    }
  }

  override fun onInitView() {
    val recyclerView = myBinding.appsRecyclerView
    val animation = AnimationUtils.loadAnimation(this, R.anim.reclerview_anim)
    val controller = LayoutAnimationController(animation)
    controller.order = LayoutAnimationController.ORDER_NORMAL
    // Each row starts its animation 0.2 of the animation's duration after the row before it.
    controller.delay = 0.2f
    recyclerView.layoutAnimation = controller

    recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    handler.postDelayed({
      val list = mutableListOf<AppInfo>()
      val packages = packageManager.getInstalledPackages(0)
      if (packages.isNotEmpty()) {
        packages.forEach { pkgInfo ->
          // Only user-installed apps, skipping the excluded ones
          if ((pkgInfo.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) == 0
            && !excludedPackages.contains(pkgInfo.packageName)
            && list.size <= 15
          ) {
            // The size check runs before each add, so sizes 0 to 15 pass and the list can reach 16
            // entries.
            list.add(
              AppInfo(
                pkgInfo.applicationInfo.loadLabel(packageManager).toString(),
                pkgInfo.applicationInfo.loadIcon(packageManager),
                pkgInfo.applicationInfo.packageName
              )
            )
          }
        }
      }
      // If no package qualifies, the adapter gets an empty list.
      val adapter = AppsAdapter(list)
      recyclerView.adapter = adapter
    }, 20)
  }

  companion object {

    /**
     * These package names are left out even when they are user-installed.
     */
    val excludedPackages = listOf(
      "com.facebook.katana",
      "com.facebook.client",
      "com.insta.client",
    )
  }
}
