/*
 * Runs the main connect screen. It reads connection, server and protocol values from a shared
 * ProxyViewModel and redraws the connect button, status text, flag and protocol label whenever
 * they change. A tap on the connect button either runs connectVpn or publishes a CONNECT_STOP
 * state. connectVpn walks a region check, a one-time consent dialog, a network check and the
 * system VPN permission before publishing CONNECT_START. The service itself is stopped only when
 * the view model emits true on stopEvents, using the binder kept from the bindService call in
 * onInitValue. A main-thread handler ticks the duration label once a second, and in full mode
 * dialogs and interstitial ads are layered over navigation.
 */
package wang.haloo.vpngo.app.activity

import android.animation.ObjectAnimator
import android.content.ComponentName
import android.content.Intent
import android.content.ServiceConnection
import android.net.VpnService
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.RemoteException
import android.util.TypedValue
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.toolkit.extends_.VMStore
import wang.haloo.toolkit.extends_.cache
import wang.haloo.toolkit.extends_.vmFactory
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.toolkit.widgets.UpgradeDialog
import wang.haloo.vnsdk.core.ConnectionStatus
import wang.haloo.vnsdk.core.OpenVPNService
import wang.haloo.vnsdk.core.VpnBinder
import wang.haloo.vnsdk.core.VpnStatus
import wang.haloo.vnsdk.core.VpnUtils
import wang.haloo.vpngo.R
import wang.haloo.vpngo.app.dialog.ProxyBoostDialog
import wang.haloo.vpngo.app.dialog.ProxyProtectDialog
import wang.haloo.vpngo.config.ProxyViewModel
import wang.haloo.vpngo.lite.libs.ActivityHomeBinding
import wang.haloo.vpngo.lite.libs.ApngDrawable
import wang.haloo.vpngo.lite.libs.ApngLoader
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.CountryUtils
import wang.haloo.vpngo.lite.libs.IntentFactory
import wang.haloo.vpngo.lite.libs.Logger
import wang.haloo.vpngo.lite.libs.NetworkChecks
import androidx.activity.result.contract.ActivityResultContracts
import wang.haloo.vpngo.lite.libs.TimeUtils
import wang.haloo.vpngo.lite.libs.ToastUtils
import wang.haloo.vpngo.lite.libs.click
import wang.haloo.vpngo.lite.libs.debounce
import wang.haloo.vpngo.utils.isRegionAllowed
import wang.haloo.vpngo.vo.PuppyServer

/**
 * Screen whose UI is driven by the observers set up in onInitView; the lifecycle hooks
 * onInitValue, onInitToolBar, onInitView and initData are overrides of BaseActivity and run in
 * whatever order it calls them.
 */
class HomeActivity : BaseActivity() {

    // view model shared through the "Puppy" store
    private val proxyViewModel: ProxyViewModel by run {
        // The run block executes once, while the activity instance is being constructed, and
        // yields the ViewModelLazy that acts as the delegate; the view model itself is only
        // created on first access.
        val store: VMStore
        // Reuses an existing store when one is cached under the key, so every screen that takes
        // this key from cache gets the same ViewModelStore and therefore the same ProxyViewModel
        // instance.
        if (cache.keys.contains("Puppy")) {
            store = cache["Puppy"]!!
        } else {
            store = VMStore()
            cache["Puppy"] = store
        }
        store.register(this)
        // The store's viewModelStore is passed as a lambda, so it is read lazily when the view
        // model is first requested rather than here.
        ViewModelLazy(ProxyViewModel::class, { store.viewModelStore }, { vmFactory })
    }

    override val myBinding by lazy { ActivityHomeBinding.inflate(layoutInflater) }
    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected; stopVpn uses a
     * safe call, so a stop before binding completes only runs VpnUtils.disconnect.
     */
    private var vpnBinder: VpnBinder? = null

    private val vpnServiceConnection = object : ServiceConnection {
        override fun onServiceDisconnected(className: ComponentName) {
            vpnBinder = null
        }

        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // Converts the raw IBinder to the VpnBinder interface for the remote stopVPN call.
            vpnBinder = VpnBinder.Stub.asInterface(service)
        }
    }

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Separate from handler so that removeCallbacksAndMessages(null) on it clears only the pending
     * duration ticks.
     */
    private val timerHandler = Handler(Looper.getMainLooper())

    private val upgradeDialog by lazy {
        UpgradeDialog(this)
    }

    /**
     * Cancelling the protect dialog starts the same connection flow as a tap on the connect
     * button.
     */
    private val protectDialog by lazy {
        ProxyProtectDialog(this).apply {
            setOnCancelListener {
                connectVpn()
            }
        }
    }

    /**
     * Cancelling the boost dialog opens the boost screen. boostPending is set true only while
     * connected and false in every other state.
     */
    private val boostDialog by lazy {
        ProxyBoostDialog(this).apply {
            setOnCancelListener {
                navigateTo(IntentFactory.create(this@HomeActivity, ProxyBoostActivity::class))
            }
        }
    }

    //加载动画
    private val loadingApngDrawable by lazy {
        ApngDrawable(ApngLoader(this, R.raw.load_00000))
    }

    /**
     * Spins the connect ring 360 degrees per cycle: 30000 ms gives 12 degrees per second, and the
     * 5000 ms used while connecting gives 72 degrees per second.
     */
    private val rotateAnim by lazy {
        ObjectAnimator.ofFloat(myBinding.connectLayout, "rotation", 0f, 360f).apply {
            duration = 30000
            repeatCount = ObjectAnimator.INFINITE
            interpolator = LinearInterpolator()
        }
    }


    /**
     * Registered during construction, which satisfies the rule that activity result launchers must
     * be registered before the activity is started.
     */
    private var permissionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        // Any result other than RESULT_OK (the user declined) starts nothing; the next tap on
        // connect asks again.
        if (result.resultCode == RESULT_OK) {
            startVpnConnection()
        }
    }

    /**
     * Checks run in a fixed order and each failure returns early: region, stored consent, network,
     * then the system VPN permission. The method only ends in startVpnConnection, either directly
     * or via permissionLauncher.
     */
    private fun connectVpn() {
        // The dialog cannot be dismissed by tapping outside. Its OK button ends the process when
        // not in full mode; in full mode it just closes the dialog and nothing connects.
        if (!isRegionAllowed(AppSettings.of(this))) {
            AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher_round)
                .setTitle("Service Unavailable")
                .setMessage("Due to policy, this service is not available in your country. Thank you for Understanding!")
                .setCancelable(false)
                .setNegativeButton("OK") { _, _ ->
                    if (!AppSettings.of(this).isFullMode()) {
                        finish()
                        exitProcess(0)
                    }
                }.show()
            return
        }
        // ALLOW stores the consent and re-enters connectVpn, which then gets past this check. DENY
        // stores nothing, so the prompt returns on the next attempt.
        if (!AppSettings.of(this).isVpnPermissionAgreed()) {
            AlertDialog.Builder(this)
                .setTitle("Prompt")
                .setMessage("Since the connection function of the application requires the use of a VPNService,the connection service is only possible with you permission\n\nAfter successful connection,Enhance your online privacy and enable you to safely and anonymously browse the Internet; Protect you when using a public Wi-Fi hotspot; Allows you to create a secure connection to another network over the Internet\n\n If you are using a VPN connection, your IP address is not hidden from ad networks and not replaced with the IP address of our VPN servers.\n\nWe do not log any information that associates your identity with your VPN browsing activity. We do not maintain any records that show what you were browsing or accessing through a VPN connection.")
                .setCancelable(false)
                .setPositiveButton("ALLOW") { _, _ ->
                    AppSettings.of(this).setVpnPermissionAgreed(true)
                    connectVpn()
                }.setNegativeButton("DENEY") { _, _ ->
                    Toast.makeText(
                        this,
                        "To use the connect feature,click the  connect button to re-allow VPN service permissions",
                        Toast.LENGTH_SHORT
                    ).show()

                }.show()
            return
        }

        // No connection: shows a toast and stops before any system permission prompt.
        if (!NetworkChecks.isConnected(this)) {
            ToastUtils.show(this, "you have no internet connection")
            return

        }
        // VpnService.prepare returns an Intent when the user still has to grant VPN permission and
        // null when it is already granted, so the elvis branch starts the connection immediately.
        VpnService.prepare(this)?.let {
            // 需要用户授权
            permissionLauncher.launch(it)
        } ?: startVpnConnection() // 直接启动
    }


    // connection states: 2 connecting, 3 failed, 4 connected
    @Synchronized
    private fun updateConnectionTimer() {
        // Clearing pending ticks first keeps a single one-second chain alive. Both the observer
        // and onResume call this method, and without the removal each call would add another chain
        // and the label would update several times a second.
        timerHandler.removeCallbacksAndMessages(null)
        when (proxyViewModel.connectionState.value) {
            // While connecting, the label is formatted from the start time plus 30000 with
            // positive set to false, and it is rescheduled every 1000 ms.
            2 -> {
                myBinding.connectDuration.text =
                    TimeUtils.formatDuration(
                        positive = false,
                        "%02d:%02d:%02d",
                        proxyViewModel.connectStartTime + 30000
                    )
                timerHandler.postDelayed({ updateConnectionTimer() }, 1000)
            }
            // While connected, the label is formatted from the stored start time with positive set
            // to true, and it is re-posted every 1000 ms until the state changes or onPause clears
            // it.
            4 -> {
                myBinding.connectDuration.text =
                    TimeUtils.formatDuration(
                        positive = true,
                        "%02d:%02d:%02d",
                        proxyViewModel.connectStartTime
                    )
                timerHandler.postDelayed({ updateConnectionTimer() }, 1000)
            }
            else -> {
                // Any other state, including 1 and 3, resets the label and schedules no further
                // tick, which ends the chain.
                myBinding.connectDuration.text = "00:00:00"
            }
        }
    }

    /**
     * Only publishes a CONNECT_START state at LEVEL_START through VpnStatus with an empty message;
     * this method starts no service and touches no binder itself.
     */
    private fun startVpnConnection() {
        //连接vpn
        VpnStatus.updateState(
            "CONNECT_START",
            "",
            wang.haloo.vnsdk.R.string.state_connecting,
            ConnectionStatus.LEVEL_START
        )
    }

    /**
     * Reached only from the stopEvents collector in initData. VpnUtils.disconnect runs even when
     * vpnBinder is null, and a RemoteException from the binder is logged rather than thrown.
     */
    private fun stopVpn() {
        VpnUtils.disconnect(baseContext)
        try {
            Logger.log("vpn服务停止中....")
            vpnBinder?.stopVPN(false)
        } catch (e: RemoteException) {
            VpnStatus.logException(e)
        }
    }

    /**
     * The connect button's stop path calls this in states 2 and 4; it publishes a CONNECT_STOP
     * state and does not call stopVpn.
     */
    private fun publishConnectStop() {
        VpnStatus.updateState(
            "CONNECT_STOP",
            "",
            wang.haloo.vnsdk.R.string.state_noprocess,
            ConnectionStatus.LEVEL_NOTCONNECTED
        )
    }

    override fun onInitAd() {
        super.onInitAd()
        // Ties the native ad view to this activity's lifecycle after the base ad setup.
        myBinding.admitNativeView.registerLifecycle(this)
    }

    /**
     * Returning true makes the inflated menu, including the report item, visible.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        super.onCreateOptionsMenu(menu)
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        rotateAnim.cancel()
        // Pairs with the bindService call in onInitValue.
        unbindService(vpnServiceConnection)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_report) {
            // Debounced so that repeated taps on the report item do not start several loading
            // screens.
            debounce {
                when (proxyViewModel.connectionState.value) {
                    2 -> {
                        ToastUtils.show(this, "The server is Connecting")
                    }
                    else -> {
                        // The loading screen shows the text and then goes on to HistoryActivity
                        // with a 3000 value in the model. loadInterstitial always runs, and the
                        // interstitial is shown only when fromPerf is true and the app is in full
                        // mode.
                        toLoadingActivity(
                            true,
                            LoadingModel(
                                HistoryActivity::class.java,
                                "Scanning network config...",
                                3000
                            ),
                            PuppyLoadingActivity::class,
                            prepareIntent = {
                                logClick("connect.report", false)
                            },
                            onStarted = { fromPerf ->
                                loadInterstitial()
                                if (fromPerf && AppSettings.of(this@HomeActivity).isFullMode()) {
                                    showInterstitial()
                                }
                            }
                        )
                    }
                }
            }
        }
        // The base result is returned whether or not the report item was handled.
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // Stops the one-second ticks while hidden; onResume restarts them through
        // updateConnectionTimer.
        timerHandler.removeCallbacksAndMessages(null)
        // 暂停动画
        rotateAnim.pause()
    }

    override fun onResume() {
        super.onResume()
        // The animator is first started here, and on later resumes it continues from where onPause
        // left it instead of restarting at zero degrees.
        if (rotateAnim.isStarted)
            rotateAnim.resume()
        else
            rotateAnim.start()
        if (AppSettings.of(this).isFullMode()) {
            // The boost dialog is shown only when neither the upgrade dialog nor the protect
            // dialog is on screen. Reading isShowing creates those lazy dialogs if they do not
            // exist yet.
            if (!upgradeDialog.isShowing && !protectDialog.isShowing && boostDialog.shouldShowBoost()) {
                boostDialog.show()
            }
        }
        // Restarts the duration tick chain for the current state, because onPause removed it.
        updateConnectionTimer()
    }

    override fun onInitToolBar() {
        //设置主标题
        myBinding.myToolbar.apply {
            setSupportActionBar(this)
        }
        //设置顶状态栏
        ImmersionBar.with(this, false).apply {
            // Dark status bar icons in day mode and light ones in night mode; titleBar pads the
            // toolbar below the status bar.
            statusBarDarkFont(!isNightMode(this@HomeActivity))
            titleBar(myBinding.myToolbar)
            init()
        }

        //设置NavigationIcon按钮
        myBinding.myToolbar.setNavigationOnClickListener {
            // The navigation icon is blocked only while connecting (state 2); every other state
            // opens the profile screen.
            when (proxyViewModel.connectionState.value) {
                2 -> {
                    ToastUtils.show(this, "The server is Connecting")
                }
                else -> {
                    navigateTo(IntentFactory.create(this, ProfileActivity::class))
                }
            }
        }


        // A back press goes through runDelayed and ployConfig, and its callback calls
        // setEnabled(false).
        registerBackPressed {
            runDelayed {
                ployConfig { _ ->
                    setEnabled(false)
                }
            }
        }

    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        super.onInitValue(savedInstanceState)
        //init vpn service
        Intent(this, OpenVPNService::class.java).apply {
            // Binds with this action and BIND_AUTO_CREATE, so the service is created if it is not
            // already running; vpnServiceConnection receives the binder.
            action = "wang.haloo.vnsdk.START_SERVICE"
            bindService(
                this, vpnServiceConnection,
                BIND_AUTO_CREATE
            )
        }
    }

    /**
     * Wires the state observers and click handlers, then decides which first-run hints and dialogs
     * to show.
     */
    override fun onInitView() {
        //监听连接状态
        var hasInitializeStatus = false
        // hasInitializeStatus is a local captured by the observer, so it lasts for this activity
        // instance. The first value received only redraws the UI; only later changes open the
        // result screens. For example, opening the screen while already connected shows ON without
        // launching ConnectedActivity.
        proxyViewModel.connectionState.observe(this@HomeActivity) { status ->
            Logger.log("==== vpn连接状态监听  status: $status ， $proxyViewModel=======")
            when (status) {
                // Connecting: shows the loading drawable, makes the ring spin faster and starts
                // the countdown-style timer.
                2 -> {
                    myBinding.connectLayout.setImageResource(R.mipmap.status_wait_bg_2)
                    myBinding.connectIcon.setImageDrawable(loadingApngDrawable)
                    myBinding.connectText.text = "WAIT"
                    val typedValue = TypedValue()
                    theme.resolveAttribute(
                        R.attr.colorMedium,
                        typedValue,
                        true
                    )
                    myBinding.connectText.setTextColor(typedValue.data)
                    myBinding.connectDuration.visibility = View.VISIBLE
                    myBinding.homeOptStatus.setTextColor(typedValue.data)
                    myBinding.homeOptStatus.text = "Connecting"
                    rotateAnim.duration = 5000
                    // Boosting is offered only for a live connection, so the flag is cleared while
                    // connecting.
                    boostDialog.boostPending = false
                    updateConnectionTimer()
                }
                // Connected: shows the lock icon, slows the ring back to 30000 ms and marks boost
                // as pending.
                4 -> {
                    myBinding.connectLayout.setImageResource(R.mipmap.status_on_bg_n)
                    myBinding.connectIcon.setImageResource(R.drawable.ic_lock_on)
                    myBinding.connectText.text = "ON"
                    val typedValue = TypedValue()
                    theme.resolveAttribute(
                        com.google.android.material.R.attr.colorPrimaryInverse,
                        typedValue,
                        true
                    )
                    myBinding.connectText.setTextColor(typedValue.data)
                    myBinding.connectDuration.visibility = View.VISIBLE
                    myBinding.homeOptStatus.text = "Connect Success"
                    myBinding.homeOptStatus.setTextColor(typedValue.data)
                    updateConnectionTimer()
                    rotateAnim.duration = 30000
                    boostDialog.boostPending = true
                    // Skipped on the first delivery, so a state restored on entry does not reopen
                    // the success screen.
                    if (hasInitializeStatus) {
                        toLoadingActivity(
                            true,
                            LoadingModel(
                                ConnectedActivity::class.java,
                                getString(R.string.text_connect_status_connect_success),
                                3000
                            ),
                            PuppyLoadingActivity::class,
                            prepareIntent = {
                                putExtra("SHOW_AD", true)
                                logClick("connect.on", true)
                            },
                            onStarted = { fromPerf ->
                                loadInterstitial()
                                if (fromPerf && AppSettings.of(this@HomeActivity).isFullMode()) {
                                    showInterstitial()
                                }
                            }
                        )
                    }
                }
                // Failed: the duration label is hidden, and updateConnectionTimer resets it and
                // stops ticking.
                3 -> {
                    myBinding.connectLayout.setImageResource(R.mipmap.status_off_bg_yy)
                    myBinding.connectIcon.setImageResource(R.drawable.ic_round_power_settings)
                    myBinding.connectText.text = "FAIL"
                    val typedValue = TypedValue()
                    theme.resolveAttribute(
                        com.google.android.material.R.attr.colorPrimary,
                        typedValue,
                        true
                    )
                    myBinding.connectText.setTextColor(typedValue.data)
                    myBinding.connectDuration.visibility = View.GONE
                    myBinding.homeOptStatus.text = "Connect Fail"
                    myBinding.homeOptStatus.setTextColor(typedValue.data)
                    rotateAnim.duration = 30000
                    updateConnectionTimer()
                    boostDialog.boostPending = false
                    // A later change to failed goes through the loading screen to HistoryActivity
                    // with SHOW_AD set and a connect.fail event logged.
                    if (hasInitializeStatus) {
                        toLoadingActivity(
                            true,
                            LoadingModel(
                                HistoryActivity::class.java,
                                getString(R.string.text_connect_status_connect_fail),
                                3000
                            ),
                            PuppyLoadingActivity::class,
                            prepareIntent = {
                                putExtra("SHOW_AD", true)
                                logClick("connect.fail", true)
                            },
                            onStarted = { fromPerf ->
                                loadInterstitial()
                                if (fromPerf && AppSettings.of(this@HomeActivity).isFullMode()) {
                                    showInterstitial()
                                }
                            }
                        )
                    }
                }
                else -> {
                    // Every state not handled above, including 1, is drawn as disconnected.
                    myBinding.connectLayout.setImageResource(R.mipmap.status_off_bg_yy)
                    myBinding.connectIcon.setImageResource(R.drawable.ic_round_power_settings)
                    myBinding.connectText.text = "OFF"
                    val typedValue = TypedValue()
                    theme.resolveAttribute(
                        com.google.android.material.R.attr.colorPrimary,
                        typedValue,
                        true
                    )
                    myBinding.connectText.setTextColor(typedValue.data)
                    myBinding.connectDuration.visibility = View.GONE
                    myBinding.homeOptStatus.text = "Not Connected"
                    myBinding.homeOptStatus.setTextColor(typedValue.data)
                    rotateAnim.duration = 30000
                    updateConnectionTimer()
                    boostDialog.boostPending = false

                    // A later change into this state opens HistoryActivity with the disconnect
                    // text; the first delivery does not.
                    if (hasInitializeStatus) {
                        toLoadingActivity(
                            true,
                            LoadingModel(
                                HistoryActivity::class.java,
                                getString(R.string.text_connect_status_connect_disconnect),
                                3000
                            ),
                            PuppyLoadingActivity::class,
                            prepareIntent = {
                                putExtra("SHOW_AD", true)
                                logClick("connect.off", true)
                            },
                            onStarted = { fromPerf ->
                                loadInterstitial()
                                if (fromPerf && AppSettings.of(this@HomeActivity).isFullMode()) {
                                    showInterstitial()
                                }
                            }
                        )
                    }
                }
            }
            // Set after the first delivery whatever its value, so every later change counts as a
            // real transition.
            hasInitializeStatus = true
        }

        //连接或者
        myBinding.optLayout.click {
            // States 1 and 3 start connectVpn, and states 2 and 4 publish a stop. Any other value
            // does nothing, but the hand guide below is still dismissed.
            when (proxyViewModel.connectionState.value) {
                1 -> {
                    connectVpn()
                }
                2 -> {
                    publishConnectStop()
                }
                3 -> {
                    connectVpn()
                }
                4 -> {
                    publishConnectStop()
                }
            }
            // The first tap on the connect button persists the guide as shown and removes the
            // animated hand, so it never returns.
            if (!AppSettings.of(this@HomeActivity).isHandGuideShown()) {
                AppSettings.of(this@HomeActivity).setHandGuideShown(true)
                myBinding.connectHand.clearAnimation()
                myBinding.connectHand.visibility = View.GONE
            }
        }

        // Each new server updates the flag and country name, both looked up from server.country.
        proxyViewModel.serverState.observe(this) { server ->
            myBinding.iconCountry.setImageResource(
                CountryUtils.getFlagRes(server.country)
            )
            myBinding.textServerCountry.text = CountryUtils.getCountryName(server.country)
        }

        // Values 1 to 4 map to labels; any other value leaves the previous text in place.
        proxyViewModel.protocolLiveState.observe(this) { protocol ->
            when (protocol) {
                1 -> {
                    myBinding.protocol.text = "Auto"
                }
                2 -> {
                    myBinding.protocol.text = "Ikev2"
                }
                3 -> {
                    myBinding.protocol.text = "TCP (OPENVPN)"
                }
                4 -> {
                    myBinding.protocol.text = "UDP (OPENVPN)"
                }
            }
        }

        //connect server click
        myBinding.serverLayout.click {
            // Server selection is blocked only while connecting. Otherwise it goes through the
            // loading screen to MainActivity, and no 3000 value is passed here.
            when (proxyViewModel.connectionState.value) {
                2 -> {
                    ToastUtils.show(this, "The server is Connecting")
                }
                else -> {
                    toLoadingActivity(
                        true,
                        LoadingModel(
                            MainActivity::class.java,
                            getString(R.string.text_servers_loading)
                        ),
                        PuppyLoadingActivity::class,
                        prepareIntent = {
                            logClick("connect.servers", true)
                        },
                        onStarted = { fromPerf ->
                            loadInterstitial()
                            if (fromPerf && AppSettings.of(this@HomeActivity).isFullMode()) {
                                showInterstitial()
                            }
                        }
                    )
                }
            }

        }
        //server protocol
        myBinding.serverProtocol.click {
            // Same gate as the server button, leading to LinkProtocolActivity and logging
            // connect.protocol with false.
            when (proxyViewModel.connectionState.value) {
                2 -> {
                    ToastUtils.show(this, "The server is Connecting")
                }
                else -> {
                    toLoadingActivity(
                        true,
                        LoadingModel(
                            LinkProtocolActivity::class.java,
                            getString(R.string.text_loading)
                        ),
                        PuppyLoadingActivity::class,
                        prepareIntent = {
                            logClick("connect.protocol", false)
                        },
                        onStarted = { fromPerf ->
                            loadInterstitial()
                            if (fromPerf && AppSettings.of(this@HomeActivity).isFullMode()) {
                                showInterstitial()
                            }
                        }

                    )
                }
            }

        }
        //server helps
        myBinding.serverHelps.click {
            // The help screen opens directly, with no loading screen or ad, except while
            // connecting.
            when (proxyViewModel.connectionState.value) {
                2 -> {
                    ToastUtils.show(this, "The server is Connecting")
                }
                else -> {
                    navigateTo(IntentFactory.create(this, LinkHelpsActivity::class))
                }
            }

        }
        // The hand animation runs only in full mode and only until the first connect-button tap
        // records it as shown.
        if (AppSettings.of(this).isFullMode()) {
            if (!AppSettings.of(this).isHandGuideShown()) {
                AnimationUtils.loadAnimation(this, R.anim.hand_anim).also {
                    myBinding.connectHand.startAnimation(it)
                    myBinding.connectHand.visibility = View.VISIBLE
                }
            }
        }
        // The lambda compares the stored latest version code with 13301, and showIfAllowed
        // receives it as the condition for showing.
        upgradeDialog.showIfAllowed { 13301 < AppSettings.of(this).getLatestVersionCode() }
        // The protect dialog is skipped when the upgrade dialog is already showing; otherwise it
        // opens on every call of this method in full mode.
        if (AppSettings.of(this).isFullMode()) {
            if (!upgradeDialog.isShowing) {
                protectDialog.show()
            }
        }

    }


    /**
     * Listens on two event bus keys and the view model's stop flow; each listener is registered
     * with this activity.
     */
    override fun initData() {

        IFlowBus.run {
            // The payload is cast to PuppyServer, so any other payload type throws here. The
            // server is saved before connecting, so connectVpn runs with the new selection.
            getEventBus("KEY_EVENT_SERVER_SELECTED").register(this@HomeActivity) {
                proxyViewModel.saveServer(it as PuppyServer)
                if (AppSettings.of(this@HomeActivity).isFullMode()) {
                    // In full mode with an interstitial ready, connectVpn is passed to
                    // showInterstitial as its callback instead of being called directly. In all
                    // other cases it runs at once.
                    if (isInterstitialReady()) {
                        showInterstitial {
                            connectVpn()
                        }
                    } else {
                        connectVpn()
                    }
                } else {
                    connectVpn()
                }
            }
            // Same connect path as a server selection, but no server is saved, so the current
            // server is reused.
            getEventBus("KEY_EVENT_SERVER_RECONNECT").register(this@HomeActivity) {
                if (AppSettings.of(this@HomeActivity).isFullMode()) {
                    if (isInterstitialReady()) {
                        showInterstitial {
                            connectVpn()
                        }
                    } else {
                        connectVpn()
                    }
                } else {
                    connectVpn()
                }
            }
        }
        // 监听停止连接事件
        lifecycleScope.launch {
            // Collected in lifecycleScope, so collection ends when the activity is destroyed.
            proxyViewModel.stopEvents.collect {
                Logger.log("停止连接日志  0000001")
                // Only true triggers stopVpn; false values are logged and otherwise ignored.
                if (it) {
                    stopVpn()
                }
            }
        }

    }


}
