/*
 * Lets the user pick one of four connection protocols through a radio group and reacts when the
 * choice changes. The ProxyViewModel comes from the store cached under "Puppy", the same key the
 * history screen uses, so both screens share one model. Radio clicks write codes 1 to 4 to the
 * model, and the model's protocol LiveData checks the matching radio in turn. After its first
 * emission, each change either posts a reconnect event and closes the screen, or shows a blocking
 * dialog when auto-reconnect is off.
 */
package wang.haloo.vpngo.app.activity

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.toolkit.core.IFlowBus
import wang.haloo.toolkit.extends_.VMStore
import wang.haloo.toolkit.extends_.cache
import wang.haloo.toolkit.extends_.vmFactory
import wang.haloo.vpngo.R
import wang.haloo.vpngo.config.ProxyViewModel
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.LinkProtocolActivityBinding
import wang.haloo.vpngo.lite.libs.ResIds
import wang.haloo.vpngo.lite.libs.isNightMode

/**
 * 连接协议
 */
class LinkProtocolActivity : BaseActivity() {

    override val myBinding: LinkProtocolActivityBinding by lazy { LinkProtocolActivityBinding.inflate(layoutInflater) }
    /**
     * Runs once at construction: reuses or creates the store under "Puppy" and registers this
     * activity before returning the lazy delegate.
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

    // The first value delivered to the observer is not treated as a change
    private var protocolShown = false


    override fun onInitAd() {
        super.onInitAd()
        myBinding.admitNativeView.registerLifecycle(this)
        displayAd(true)
    }

    /**
     * The dialog cannot be dismissed by back or an outside touch. CANCEL only closes it, while OK
     * goes through the back-press dispatcher, so the back handling registered in onInitToolBar
     * runs as it would for a system back press.
     */
    private fun showProtocolDialog() {
        AlertDialog.Builder(this)
            .setIcon(R.mipmap.ic_launcher_round)
            .setTitle(getString(R.string.text_protocol_dialog_title))
            .setMessage(getString(R.string.text_protocol_dialog_content))
            .setCancelable(false)
            .setNegativeButton("CANCEL") { _, _ ->
            }
            .setPositiveButton("OK") { _, _ ->
                onBackPressedDispatcher.onBackPressed()
            }
            .show()
    }

    override fun onInitToolBar() {
        myBinding.myToolbar.also {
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
            // Unlike the history screen, no intent extra gates the interstitial here.
            setInterstitialEnabled(enabled && isFromLoading)
            setNativeEnabled(enabled)
        }
        super.onInitValue(savedInstanceState)
    }

    override fun onInitView() {
        viewModel.protocolLiveState.observe(this) { protocol ->
            when (protocol) {
                1 -> myBinding.radioAuto.isChecked = true
                2 -> myBinding.radioIkev2.isChecked = true
                3 -> myBinding.radioTcp.isChecked = true
                4 -> myBinding.radioUdp.isChecked = true
            }

            if (protocolShown) {
                // With auto-reconnect on, a reconnect request goes out on the event bus and the
                // screen closes without asking.
                if (AppSettings.of(this).isAutoReconnect()) {
                    IFlowBus.getEventBus("KEY_EVENT_SERVER_RECONNECT")
                        .post(lifecycleScope, true)
                    finish()
                } else {
                    showProtocolDialog()
                }
            } else {
                protocolShown = true
            }
        }

        myBinding.radioGroup.setOnCheckedChangeListener { _, id ->
            when (id) {
                ResIds.radio_auto -> viewModel.setProtocol(1)
                ResIds.radio_ikev2 -> viewModel.setProtocol(2)
                ResIds.radio_tcp -> viewModel.setProtocol(3)
                ResIds.radio_udp -> viewModel.setProtocol(4)
            }
        }
    }
}
