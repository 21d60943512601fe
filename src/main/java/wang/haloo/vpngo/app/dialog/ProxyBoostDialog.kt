/*
 * A dialog with a close button and a proxy button, where the proxy button pulses sideways for as
 * long as the dialog is showing. The show listener clears boostPending and starts the pulse, and
 * every way of closing the dialog stops it. Callers should check shouldShowBoost before calling
 * show. Once the dialog has been shown, it is not offered again unless boostPending is set back to
 * true.
 */
package wang.haloo.vpngo.app.dialog

import android.animation.ObjectAnimator
import android.app.Dialog
import android.content.Context
import android.view.View
import wang.haloo.vpngo.R
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.ResIds
import wang.haloo.vpngo.lite.libs.click

class ProxyBoostDialog(context: Context) : Dialog(context) {

    /**
     * 标志位，为 true 表示弹窗尚未显示过。
     */
    var boostPending: Boolean = true

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        initView()
    }

    fun initView() {
        // The layout has to be set before the window lookups below run, because otherwise
        // findViewById finds no buttons.
        setContentView(R.layout.dialog_app_boost)
        // Only the two buttons or Back can close the dialog.
        setCanceledOnTouchOutside(false)

        window?.let {
            it.run {
                setBackgroundDrawableResource(android.R.color.transparent)

                val stopBtn = findViewById<View>(ResIds.closeBtn)
                val connectBtn = findViewById<View>(ResIds.proxyBtn)

                // The animator is created on first use. One full breath takes 1600 ms: 800 ms to
                // shrink to 92% width, then 800 ms reversed back to 100%, repeating forever.
                val btnScaleAnimator by lazy {
                    ObjectAnimator.ofFloat(connectBtn, "scaleX", 1f, 0.92f).apply {
                        duration = 800L
                        repeatCount = ObjectAnimator.INFINITE
                        repeatMode = ObjectAnimator.REVERSE
                    }
                }

                setOnShowListener { _ ->
                    // 对话框显示出来时，交互动画呼吸立即启动
                    boostPending = false
                    btnScaleAnimator.start()
                }

                // Back closes the dialog without a button: the pulse stops with any close.
                setOnDismissListener {
                    btnScaleAnimator.cancel()
                }

                stopBtn.click {
                    btnScaleAnimator.cancel()
                    // dismiss() closes without calling any cancel listener. The proxy button uses
                    // cancel(), which calls the cancel listener first, so an OnCancelListener set
                    // by a caller fires for the proxy button and Back but not for this button.
                    dismiss()
                }

                connectBtn.click {
                    btnScaleAnimator.cancel()
                    cancel()
                }

            }
        }
    }

    /**
     * 判断是否应显示该弹窗：开关开启、尚未显示过且当前未在显示。
     */
    fun shouldShowBoost(): Boolean {
        // All three conditions must hold. The isShowing check stops a second show() call while the
        // dialog is already on screen.
        return AppSettings.of(context).isBoostEnabled() && boostPending && !isShowing
    }
}
