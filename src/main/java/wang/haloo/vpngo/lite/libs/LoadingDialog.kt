package wang.haloo.vpngo.lite.libs

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.ProgressBar

/** A short loading spinner over the page before an ad is shown. */
class LoadingDialog(context: Context) : Dialog(context) {
    init {
        setContentView(ProgressBar(context))
        setCancelable(false)
    }

    /** Shows the spinner, then closes it and runs next. */
    fun show(next: () -> Unit) {
        show()
        Handler(Looper.getMainLooper()).postDelayed({
            if (isShowing) dismiss()
            next()
        }, SHOW_MILLIS)
    }

    private companion object {
        const val SHOW_MILLIS = 1000L
    }
}
