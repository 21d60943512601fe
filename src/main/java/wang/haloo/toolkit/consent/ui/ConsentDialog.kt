/*
 * Abstract consent dialog whose layout, width and listeners are all set up during construction, so
 * a subclass instance is ready to show once built. Confirm, cancel and the show event are
 * forwarded to the ConsentDialogCallback methods, which the subclass supplies.
 */
package wang.haloo.toolkit.consent.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import wang.haloo.toolkit.widgets.NoLineUrlSpan
import wang.haloo.vpngo.lite.libs.ConsentDialogCallback
import wang.haloo.vpngo.lite.libs.DialogConsentBinding

abstract class ConsentDialog(context: Context) : Dialog(context), ConsentDialogCallback {

    private val dialogBinding by lazy { DialogConsentBinding.inflate(layoutInflater) }

    init {
        initViews()
    }

    private fun initViews() {
        setContentView(dialogBinding.root)
        window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        // Back still cancels the dialog, and no onConsentFormDismissed is sent then.
        setCanceledOnTouchOutside(false)

        dialogBinding.confirmButton.setOnClickListener(::onConfirmClick)
        dialogBinding.cancelButton.setOnClickListener(::onCancelClick)
        setOnShowListener(::onShown)
        dialogBinding.messageText.run {
            movementMethod = LinkMovementMethod.getInstance()
            // Swap the link spans for ones drawn without underline
            if (text is Spannable) {
                val spannable = text as Spannable
                // getSpans returns an array, so removing spans inside the loop does not disturb
                // it. Each replacement covers the same start and end as the span it replaces and
                // is set with flags 0.
                val urls = spannable.getSpans(0, spannable.length, URLSpan::class.java)
                urls.forEach {
                    val start = spannable.getSpanStart(it)
                    val end = spannable.getSpanEnd(it)
                    spannable.removeSpan(it)
                    spannable.setSpan(
                        NoLineUrlSpan(this@ConsentDialog.context, it.url, ConsentInfoActivity::class.java),
                        start,
                        end,
                        0
                    )
                }
            }
        }
    }

    /**
     * Consent is reported before the dialog closes. cancel() also fires any OnCancelListener,
     * whereas onCancelClick reports false and uses dismiss(), which does not.
     */
    private fun onConfirmClick(view: View) {
        onConsentFormDismissed(true)
        cancel()
    }

    private fun onCancelClick(view: View) {
        onConsentFormDismissed(false)
        dismiss()
    }

    private fun onShown(dialog: DialogInterface) {
        onConsentFormShown()
    }

}
