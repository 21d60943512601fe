/*
 * Displays the live state of the VPN connection: the chosen server's flag, country and city, a
 * status label, a running connection timer and the upload and download speeds. Server and status
 * text come from observers on a ProxyViewModel fetched from a store cached under a shared key, so
 * other screens using that key see the same model. The timer is a self-rescheduling main-thread
 * callback started in onResume and stopped in onPause. Speed updates arrive through a VpnStatus
 * traffic listener that is registered over the same span.
 */
package wang.haloo.vpngo.app.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModelLazy
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.toolkit.extends_.VMStore
import wang.haloo.toolkit.extends_.cache
import wang.haloo.toolkit.extends_.vmFactory
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vpngo.config.ProxyViewModel
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.ConnectedActivityBinding
import wang.haloo.vpngo.lite.libs.CountryUtils
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.lite.libs.TimeUtils
import wang.haloo.vpngo.utils.formatSpeed

/**
 * Shows the current server, the connection state, the connection time and the traffic speed.
 */
@SuppressLint("SetTextI18n")
class HistoryActivity : BaseActivity(), VpnStatus.TrafficListener {

    override val myBinding: ConnectedActivityBinding by lazy { ConnectedActivityBinding.inflate(layoutInflater) }
    /**
     * A missing extra reads as false, so the interstitial stays off unless the launching intent
     * asks for it.
     */
    val showAd: Boolean by lazy { intent.getBooleanExtra("SHOW_AD", false) }
    /**
     * The run block executes once, while the activity object is built: it reuses or creates the
     * store under "Puppy" and registers this activity with it. The returned ViewModelLazy creates
     * the view model only on first access.
     */
    val viewModel: ProxyViewModel by run {
        // The view model store is shared between the screens registered under the same key
        val store: VMStore
        if (cache.keys.contains("Puppy")) {
            store = cache["Puppy"]!!
        } else {
            store = VMStore()
            cache["Puppy"] = store
        }
        store.register(this)
        ViewModelLazy(ProxyViewModel::class, { store.viewModelStore }, { vmFactory })
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A second handler keeps updateTimer's removeCallbacksAndMessages(null) from dropping pending
     * speed updates, because that call clears only mainHandler's own queue.
     */
    private val statsHandler = Handler(Looper.getMainLooper())


    @Synchronized
    fun updateTimer() {
        // Clearing first means repeated calls, such as onResume plus a pending tick, never leave
        // two one-second chains running.
        mainHandler.removeCallbacksAndMessages(null)
        when (viewModel.connectionState.value) {
            // State 4 is the one the status observer labels as success; only then is the time
            // since connectStartTime shown and the next tick scheduled, so any other state stops
            // the chain and resets the text.
            4 -> {
                myBinding.connectDuration.text =
                    TimeUtils.formatDuration(true, "%02d:%02d:%02d", viewModel.connectStartTime)
                mainHandler.postDelayed({ updateTimer() }, 1000L)
            }

            else -> myBinding.connectDuration.text = "00:00:00"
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
        mainHandler.removeCallbacksAndMessages(null)
        VpnStatus.removeTrafficListener(this)
    }

    override fun onResume() {
        super.onResume()
        updateTimer()
        VpnStatus.addTrafficListener(this)
    }

    override fun onTrafficUpdate(inBytes: Long, outBytes: Long, diffIn: Long, diffOut: Long) {
        // Each byte delta is halved before formatting, e.g. a diffIn of 2048 is passed as 1024;
        // the formatting runs on the calling thread and only the text updates are posted to the
        // main looper.
        val up = formatSpeed(AppSettings.of(this), diffIn / 2)
        val down = formatSpeed(AppSettings.of(this), diffOut / 2)
        statsHandler.post {
            myBinding.speedUploadNum.text = up.first
            myBinding.speedUploadUnit.text = up.second
            myBinding.speedDownloadNum.text = down.first
            myBinding.speedDownloadUnit.text = down.second
        }
    }

    override fun onInitToolBar() {
        myBinding.toolbar.also {
            setSupportActionBar(it)

            ImmersionBar.with(this, false).let { bar ->
                bar.statusBarDarkFont(!isNightMode(this))
                bar.titleBar(it)
                bar.init()
            }
        }

        registerBackPressed {
            displayAd()
            finish()
        }
    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        ployConfig { enabled ->
            setBannerEnabled(enabled)
            // The interstitial needs all three conditions: the enabled flag, isFromLoading and the
            // SHOW_AD extra.
            setInterstitialEnabled(enabled && isFromLoading && showAd)
            setNativeEnabled(enabled)
        }
        super.onInitValue(savedInstanceState)
    }

    override fun onInitView() {
        // location
        viewModel.serverState.observe(this) { server ->
            myBinding.iconCountry.setImageResource(CountryUtils.getFlagRes(server.country))
            myBinding.textLocation.text = CountryUtils.getCountryName(server.country)
            myBinding.textCountry.text = server.city
            // In booster mode this overrides the city text that was just set.
            if (VpnStatus.isBoosterMode()) {
                myBinding.textCountry.text = "Back To Booster"
            }
        }

        // connection
        viewModel.connectionState.observe(this) { state ->
            when (state) {
                // Any other state value, including null, falls through to "Not Connected".
                3 -> myBinding.connectStatusText.text = "Connect Fail"
                2 -> myBinding.connectStatusText.text = "Connecting"
                4 -> myBinding.connectStatusText.text = "Connect Success"
                else -> myBinding.connectStatusText.text = "Not Connected"
            }
        }
    }
}
