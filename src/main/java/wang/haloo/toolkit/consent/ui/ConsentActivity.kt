/*
 * Hosts the consent flow. initData registers this activity as the ConsentManager listener. If the
 * user already agreed, it shows the privacy options form; otherwise it requests a consent info
 * update. A successful request loads and shows the form if required, and a failed one falls back
 * to the default options form. Dismissal with consent opens the splash class named in the
 * KEY_SPLASH_CLASS extra, while refusal or back goes through finishOrExit. onDestroy removes the
 * listener again.
 */
package wang.haloo.toolkit.consent.ui

import android.content.Intent
import android.os.Bundle
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.URLSpan
import android.view.View
import wang.haloo.toolkit.consent.ConsentManager
import wang.haloo.toolkit.core.IActivity
import wang.haloo.vpngo.lite.libs.ActivityConsentBinding
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.click
import wang.haloo.vpngo.lite.libs.ConsentListener
import wang.haloo.vpngo.lite.libs.StatusBarUtils
import wang.haloo.vpngo.lite.libs.visible
import kotlin.system.exitProcess

class ConsentActivity : IActivity(), ConsentListener {

    private val myBinding by lazy { ActivityConsentBinding.inflate(layoutInflater) }

    private val splashClazz by lazy { intent.getStringExtra("KEY_SPLASH_CLASS") ?: "" }

    override fun initView() {
        myBinding.privacyToolbar.run {
            setSupportActionBar(this)
            StatusBarUtils.also {
                it.immerse(this@ConsentActivity)
                it.fitToolbar(this@ConsentActivity, this)
            }
            // Back presses and toolbar clicks both leave through finishOrExit.
            registerBackPressed { handleBack(onBackPressed = { finishOrExit() }) }
            click { finishOrExit() }
        }
    }

    override fun onInitValue(bundle: Bundle?) {
        super.onInitValue(bundle)

        setContentView(myBinding.root)
    }

    override fun initData() {
        ConsentManager.getINSTANCE().registerConsentListener(this)
        val settings = AppSettings.of(this)
        if (settings.isAgreed()) {
            ConsentManager.getINSTANCE().showPrivacyOptionsForm(this)
        } else {
            ConsentManager.getINSTANCE().requestConsentInfoUpdate(this)
        }
    }

    override fun onConsentRequestSuccess() {
        ConsentManager.getINSTANCE().loadAndShowConsentFormIfRequired(this)
    }

    override fun onConsentRequestFail(message: String?) {
        ConsentManager.getINSTANCE().showDefaultPrivacyOptionsForm(this)
    }

    override fun onConsentFormDismissed(consented: Boolean) {
        if (consented) openSplash() else finishOrExit()
    }

    override fun onConsentFormShown() {
        myBinding.privacyToolbar.visible()
    }

    /**
     * When a splash class was supplied, leaving ends the whole process with status 0; with no
     * extra, only this activity finishes.
     */
    private fun finishOrExit() {
        if (!TextUtils.isEmpty(splashClazz)) {
            finish()
            exitProcess(0)
        } else finish()
    }

    fun openSplash() {
        if (TextUtils.isEmpty(splashClazz)) {
            finish()
        } else {
            // Class.forName throws ClassNotFoundException if the extra does not name a loadable
            // class.
            startActivity(Intent(this, Class.forName(splashClazz)))
            finish()
        }
    }

    /**
     * Link span with no URL that draws its text without an underline and does nothing when
     * clicked.
     */
    inner class NoLineUrlSpan protected constructor() : URLSpan(null as String?) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {

        }
    }

    override fun initObserver() {

    }

    override fun onDestroy() {
        super.onDestroy()

        ConsentManager.getINSTANCE().unRegisterConsentListener(this)
    }

}
