/*
 * Shows a single-button dialog whose button pulses sideways while the dialog is visible. When
 * shown, the dialog clears protectPending and starts the pulse, and any dismissal stops it. Unlike
 * the boost dialog, this class has no check method, so callers must read protectPending
 * themselves.
 */
package wang.haloo.vpngo.app.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.ResIds
import wang.haloo.vpngo.lite.libs.click

class ProxyProtectDialog(context: Context) : Dialog(context) {

    /**
     * Within this class, only the show listener writes this flag, setting it to false on the first
     * showing.
     */
    var protectPending = true

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
    }

    fun initView() {
        setContentView(R.layout.dialog_app_protect)
        setCanceledOnTouchOutside(false)

        window?.let {
            it.run {
                setBackgroundDrawableResource(android.R.color.transparent)

                val connectBtn = findViewById<View>(ResIds.protectBtn)

                // The animator is lazily created. It runs 800 ms per direction between 100% and
                // 92% width and reverses indefinitely.
                val btnScaleAnimator by lazy {
                    ObjectAnimator.ofFloat(connectBtn, "scaleX", 1f, 0.92f).apply {
                        duration = 800L
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                    }
                }

                setOnShowListener { _ ->
                    // 对话框显示出来时，交互动画呼吸立即启动
                    protectPending = false
                    btnScaleAnimator.start()
                }

                // Back closes the dialog without a button: the pulse stops with any close.
                setOnDismissListener {
                    btnScaleAnimator.cancel()
                }

                connectBtn.click {
                    btnScaleAnimator.cancel()
                    // cancel() calls any OnCancelListener a caller set before dismissing, so
                    // closing through this button can be told apart from a plain dismiss().
                    cancel()
                }
            }
        }
    }

}
