/*
 * Shows a boost countdown of up to seven seconds, then opens ConnectedActivity and finishes. A
 * random cutoff of 2 or 3 seconds lets onTick end the wait early. The timer field is shared by
 * onInitView, its own onTick and onDestroy. onFinish navigates only when no tick has hit the
 * cutoff.
 */
package wang.haloo.vpngo.app.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import wang.haloo.vpngo.lite.libs.ActivityProxyBoostBinding
import wang.haloo.vpngo.lite.libs.ImmersiveHelper
import wang.haloo.vpngo.lite.libs.BaseActivity
import wang.haloo.vpngo.lite.libs.IntentFactory
import wang.haloo.vpngo.lite.libs.ResIds

class ProxyBoostActivity : BaseActivity() {

    /**
     * Assigned in onInitView and cancelled in onDestroy, so no tick navigates after the activity
     * is gone.
     */
    private lateinit var timer: CountDownTimer
    private lateinit var textView: TextView

    override val myBinding by lazy { ActivityProxyBoostBinding.inflate(layoutInflater) }

    override fun onInitToolBar() {
        val immersionBar = ImmersionBar.with(this, false)
        ImmersiveHelper.setImmersiveMode(this)
        immersionBar.init()
    }

    override fun onInitValue(savedInstanceState: Bundle?) {
        super.onInitValue(savedInstanceState)
        // The empty handler makes back do nothing during the countdown.
        registerBackPressed {}
    }

    override fun onInitView() {
        textView = findViewById<TextView>(ResIds.dialog_booster_time)
        // Seconds left on the countdown at which the boost is cut short
        val cutoffSeconds = (2..3).random()

        // Runs for 7000 ms with a tick about every 1000 ms.
        timer = object : CountDownTimer(7000, 1000) {
            override fun onFinish() {
                navigateTo(IntentFactory.create(this@ProxyBoostActivity, ConnectedActivity::class)) {
                    finish()
                }
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division floors the value, so 6999 ms shows 6.
                textView.text = (millisUntilFinished / 1000).toString()
                // With cutoffSeconds 3, the first tick under 3000 ms ends the wait, about 4 to 5
                // seconds in.
                if (millisUntilFinished < cutoffSeconds * 1000L) {
                    // Cancelling stops later ticks and onFinish, so ConnectedActivity is opened
                    // only once.
                    timer.cancel()

                    navigateTo(IntentFactory.create(this@ProxyBoostActivity, ConnectedActivity::class)) {
                        finish()
                    }
                }
            }
        }

        timer.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        timer.cancel()
    }
}
