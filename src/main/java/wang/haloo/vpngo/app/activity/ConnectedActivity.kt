/*
 * Shows the live state of a VPN connection: the server's flag and location, a status label, an
 * elapsed-time counter and the up and down speeds. State comes from a ProxyViewModel held in a
 * VMStore that is shared through the cache under the key "Puppy", so any screen using that key
 * sees the same model. The timer re-posts itself every second while the state is 4. Both the timer
 * and the traffic listener start in onResume and stop in onPause. Speed values are posted to a
 * main-looper handler before they touch views.
 */
package wang.haloo.vpngo.app.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.lifecycle.ViewModelLazy
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.toolkit.extends_.VMStore
import wang.haloo.toolkit.extends_.cache
import wang.haloo.toolkit.extends_.vmFactory
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.config.ProxyViewModel
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.ConnectedActivityBinding
import wang.haloo.vpngo.lite.libs.CountryUtils
import wang.haloo.vpngo.lite.libs.TimeUtils
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.utils.formatSpeed

class ConnectedActivity : BaseActivity(), VpnStatus.TrafficListener {

  private val store: VMStore

  /**
   * Reuses the VMStore cached under "Puppy", or creates and caches a new one, then registers this
   * activity with it; this runs at construction, before any lifecycle callback.
   */
  init {
    store = if (cache.keys.contains("Puppy")) {
      cache["Puppy"]!!
    } else {
      val vmStore = VMStore()
      cache["Puppy"] = vmStore
      vmStore
    }
    store.register(this)
  }

  private val viewModel by ViewModelLazy(
    ProxyViewModel::class, { store.viewModelStore }, { vmFactory }
  )
  private val timerHandler = Handler(Looper.getMainLooper())

  override val myBinding: ConnectedActivityBinding by lazy {
    ConnectedActivityBinding.inflate(layoutInflater)
  }

  private val showAd by lazy {
    intent.getBooleanExtra("SHOW_AD", false)
  }

  /**
   * Clearing pending callbacks first keeps a single tick chain alive even when onResume and a
   * running tick both call this. State 4 shows the time since connectStartTime in three two-digit
   * fields; any other state resets the text to 00:00:00 and ends the chain.
   */
  @Synchronized
  fun updateTimer() {
    timerHandler.removeCallbacksAndMessages(null)
    val state = viewModel.connectionState.value
    if (state == 4) {
      myBinding.connectDuration.text = TimeUtils.formatDuration(
        true,
        "%02d:%02d:%02d",
        viewModel.connectStartTime,
      )
      timerHandler.postDelayed({
        updateTimer()
      }, 1000)
    } else {
      myBinding.connectDuration.text = "00:00:00"
    }
  }

  override fun onInitAd() {
    super.onInitAd()
    myBinding.admitNativeView.registerLifecycle(this)
    displayAd(true)
  }

  override fun onDestroy() {
    super.onDestroy()
    myBinding.speedLayout.clearAnimation()
  }

  override fun onPause() {
    super.onPause()
    timerHandler.removeCallbacksAndMessages(null)
    VpnStatus.removeTrafficListener(this)
  }

  override fun onResume() {
    super.onResume()
    updateTimer()
    VpnStatus.addTrafficListener(this)
  }

  private val statsHandler = Handler(Looper.getMainLooper())
  override fun onTrafficUpdate(inBytes: Long, outBytes: Long, inBps: Long, outBps: Long) {
    // The upload figure comes from inBps and the download figure from outBps, each halved before
    // formatting; formatSpeed returns a number and a unit as a pair.
    val up = formatSpeed(AppSettings.of(this), inBps / 2)
    val down = formatSpeed(AppSettings.of(this), outBps / 2)
    statsHandler.post {
      myBinding.speedUploadNum.text = up.first
      myBinding.speedUploadUnit.text = up.second
      myBinding.speedDownloadNum.text = down.first
      myBinding.speedDownloadUnit.text = down.second
    }
  }

  override fun onInitToolBar() {
    myBinding.toolbar.apply {
      setSupportActionBar(this)
      ImmersionBar.with(this@ConnectedActivity, false).run {
        statusBarDarkFont(!isNightMode(this@ConnectedActivity))
        titleBar(myBinding.toolbar)
        init()
      }
    }
    registerBackPressed {
      displayAd()
      finish()
    }
  }

  override fun onInitValue(savedInstanceState: Bundle?) {
    super.onInitValue(savedInstanceState)
    // The native ad is on when the config allows it or the SHOW_AD extra is true. The loading ad
    // needs all three: the config, isFromLoading and the extra.
    ployConfig { enabled ->
      isNativeEnabled = enabled || showAd
      loadingAdEnabled =
        enabled
          && isFromLoading
          && showAd
      exitAdEnabled = enabled
    }
  }

  override fun onInitView() {

    viewModel.serverState.observe(this) { server ->
      myBinding.iconCountry.setImageResource(CountryUtils.getFlagRes(server.country))
      myBinding.textLocation.setText(CountryUtils.getCountryName(server.country))
      myBinding.textCountry.text = server.city
      // Booster mode replaces the city text.
      if (VpnStatus.isBoosterMode()) {
        myBinding.textCountry.text = "Back To Booster"
      }
    }

    // Codes 2, 3 and 4 map to connecting, failed and connected; anything else, including null,
    // reads as not connected.
    viewModel.connectionState.observe(this) { state ->
      when (state) {
        3 -> {
          myBinding.connectStatusText.text = "Connect Fail"
        }
        2 -> {
          myBinding.connectStatusText.text = "Connecting"
        }
        4 -> {
          myBinding.connectStatusText.text = "Connect Success"
        }
        else -> {
          myBinding.connectStatusText.text = "Not Connected"
        }
      }
    }

    // Grows the country block from 20% to full size around its own centre over 1.5 s, after a 0.1
    // s offset.
    val animation = ScaleAnimation(
      0.2f,
      1.0f,
      0.2f,
      1.0f,
      Animation.RELATIVE_TO_SELF,
      0.5f,
      Animation.RELATIVE_TO_SELF,
      0.5f
    )
    animation.duration = 1500
    animation.startOffset = 100
    myBinding.countryLayout.startAnimation(animation)
  }


}
