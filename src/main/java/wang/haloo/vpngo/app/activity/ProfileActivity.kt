/*
 * Profile screen with rows for contact, share, consent info, apps, about and privacy options.
 * onInitValue feeds the enabled flag from ployConfig to the banner, native and interstitial
 * settings. onInitAd then loads a native ad only when config reports native enabled.
 */
package wang.haloo.vpngo.app.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.toolkit.consent.ui.ConsentInfoActivity
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.IntentFactory
import wang.haloo.vpngo.lite.libs.ProfileBinding
import wang.haloo.vpngo.lite.libs.click
import wang.haloo.vpngo.lite.libs.clickNone

class ProfileActivity : BaseActivity() {

    override val myBinding by lazy { ProfileBinding.inflate(layoutInflater) }

    override fun onInitAd() {
        super.onInitAd()

        // Binding the native view to this activity's lifecycle before any load lets it follow
        // pause and destroy.
        myBinding.admitNativeView.registerLifecycle(this)

        if (config.isNativeEnabled) {
            loadNative()
        }
    }

    override fun onInitToolBar() {
        val toolbar = myBinding.toolbar
        setSupportActionBar(toolbar)

        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(!isNightMode(this))
        immersionBar.titleBar(toolbar)
        immersionBar.init()

        registerBackPressed {
            finish()
        }
    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        super.onInitValue(savedInstanceState)

        // One enabled value switches all three ad formats on or off together.
        ployConfig { enabled ->
            setBannerEnabled(enabled)
            setNativeEnabled(enabled)
            setInterstitialEnabled(enabled)
        }

    }

    override fun onInitView() {

        val contactLayout = myBinding.contactLayout
        contactLayout.setOnClickListener {
            try {
                // ACTION_SENDTO with a mailto URI limits the handlers to mail apps. If none
                // exists, startActivity throws, the catch takes it, and the tap does nothing.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:support@contact.example")
                intent.putExtra(
                    Intent.EXTRA_SUBJECT,
                    "Contact Title"
                )
                intent.putExtra(Intent.EXTRA_TEXT, "Contact Content")
                startActivity(intent)
            } catch (e: Exception) {
            }
        }

        val shareLayout = myBinding.shareLayout
        shareLayout.setOnClickListener {
            val intent = Intent()
            intent.action = Intent.ACTION_SEND
            intent.putExtra(
                Intent.EXTRA_TEXT,
                "Brightway VPN - Internet browsing surfing privately and anonymously."
            )
            intent.type = "text/plain"
            // The chooser makes the share target picker appear on every tap instead of reusing a
            // default app.
            startActivity(Intent.createChooser(intent, "Share To"))
        }

        val policyLayout = myBinding.policyLayout
        policyLayout.setOnClickListener {
            // This row opens the consent library's info screen, not PolicyDetailActivity.
            ConsentInfoActivity.launch(this)
        }

        myBinding.appsLayout.setOnClickListener {
            navigateTo(IntentFactory.create(this, AppsActivity::class))
        }

        myBinding.aboutLayout.setOnClickListener {
            navigateTo(IntentFactory.create(this, AboutActivity::class))
        }

        // The row gets a click action only when ConsentManager reports privacy options as
        // required; otherwise it gets clickNone.
        if (ConsentManager.getINSTANCE().isPrivacyOptionsRequired) {
            myBinding.privacyOptionsLayout.click {
                ConsentManager.getINSTANCE().showPrivacyOptionsForm(this)
            }
        } else {
            myBinding.privacyOptionsLayout.clickNone()
        }
    }

}
