/*
 * Shows an upgrade prompt whose button pulses while the dialog is visible. Either button, or any
 * other close, cancels the pulse. The first show clears shouldShow, so showIfAllowed displays the
 * dialog at most once per instance.
 */
package wang.haloo.toolkit.widgets

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import wang.haloo.vpngo.lite.libs.DialogUpgradeBinding
import wang.haloo.vpngo.lite.libs.MarketUtils

class UpgradeDialog(context: Context) : Dialog(context) {
    private val dialogBinding: DialogUpgradeBinding by lazy {
        DialogUpgradeBinding.inflate(layoutInflater)
    }
    /**
     * Cleared by the show listener, so it blocks any later showIfAllowed call.
     */
    var shouldShow = true
    val btnScaleAnimator: ObjectAnimator by lazy {
        // Shrinks the button width to 92% over 800 ms and back, repeating until cancelled.
        ObjectAnimator.ofFloat(dialogBinding.btnUpgrade, "scaleX", 1f, 0.92f).apply {
            this.duration = 800
            this.repeatCount = ObjectAnimator.INFINITE
            this.repeatMode = ObjectAnimator.REVERSE
        }
    }


    init {
        setupView()
    }


    fun showIfAllowed(upgradeAble: () -> Boolean) {
        // The upgradeAble lambda is evaluated last, only when the dialog is allowed and not
        // already showing.
        if (shouldShow && !isShowing && upgradeAble.invoke()) {
            show()
        }
    }

    private fun setupView() {
        setContentView(dialogBinding.root)
        // Outside taps do not close it; only the buttons or other dismiss paths do.
        setCanceledOnTouchOutside(false)
        dialogBinding.btnUpgrade.setOnClickListener {
            btnScaleAnimator.cancel()
            MarketUtils.openMarket(context)
            dismiss()
        }
        dialogBinding.btnLater.setOnClickListener {
            btnScaleAnimator.cancel()
            dismiss()
        }
        setOnShowListener {
            shouldShow = false
            btnScaleAnimator.start()
        }
        // Back closes the dialog without a button: the pulse stops with any close.
        setOnDismissListener {
            btnScaleAnimator.cancel()
        }
    }

}
