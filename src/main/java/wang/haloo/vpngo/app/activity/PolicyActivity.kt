/*
 * Shows the policy screen that stands before the rest of the app. Agreeing stores acceptance in
 * AppSettings and moves on to SplashActivity. Backing out finishes the screen and ends the
 * process. Link spans in the policy text are swapped for NoLineUrlSpan, so any link opens
 * PolicyDetailActivity in-app.
 */
package wang.haloo.vpngo.app.activity

import android.text.Spannable
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import com.gyf.immersionbar.ImmersionBar
import kotlin.system.exitProcess
import wang.haloo.vpngo.lite.libs.ActivityPolicyBinding
import wang.haloo.vpngo.lite.libs.isNightMode
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.IntentFactory
import wang.haloo.vpngo.lite.libs.click

class PolicyActivity : BaseActivity() {

    override val myBinding by lazy { ActivityPolicyBinding.inflate(layoutInflater) }

    override fun onInitToolBar() {
        // No ad, nor the splash of a return to the foreground, shows before the policy is agreed.
        ployConfig {
            setEnabled(false)
        }
        val toolbar = myBinding.myToolbar
        setSupportActionBar(toolbar)

        // The status bar font is dark only outside night mode, and titleBar pads the toolbar to
        // sit below the status bar.
        val immersionBar = ImmersionBar.with(this, false)
        immersionBar.statusBarDarkFont(!isNightMode(this))
        immersionBar.titleBar(toolbar)
        immersionBar.init()

        // Exiting the process, not just finishing, means declining the policy leaves the app
        // rather than returning to an earlier screen.
        registerBackPressed {
            finish()
            exitProcess(0)
        }
    }

    override fun onInitView() {
        myBinding.agreeBtn.click {
            // Acceptance is saved before navigating; this screen finishes in navigateTo's
            // callback.
            AppSettings.of(this).setPolicyAccepted(true)
            navigateTo(IntentFactory.create(this, SplashActivity::class)) {
                finish()
            }
        }
        // Without LinkMovementMethod, taps on the spans never reach their onClick.
        myBinding.policyText.movementMethod = LinkMovementMethod.getInstance()

        // Swap the text's link spans for ones that open the policy page and draw no underline
        if (myBinding.policyText.text is Spannable) {
            val text = myBinding.policyText.text as Spannable
            // The spans are collected into an array first, so removing them in the loop does not
            // disturb the iteration.
            val spans = text.getSpans(0, text.length, URLSpan::class.java)

            spans.forEach {
                val start = text.getSpanStart(it)
                val end = text.getSpanEnd(it)
                text.removeSpan(it)
                val span: URLSpan = NoLineUrlSpan(it.url)
                // Reusing the old start and end keeps each link on the same characters.
                text.setSpan(span, start, end, 0)
            }
        }
    }

    /**
     * The URL is passed on but onClick ignores it: every link opens PolicyDetailActivity.
     */
    inner class NoLineUrlSpan(linkText: String) : URLSpan(linkText) {
        override fun onClick(widget: View) {
            navigateTo(IntentFactory.create(this@PolicyActivity, PolicyDetailActivity::class))
        }

        /**
         * super applies link colour and underline, and the underline is then turned off.
         */
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
