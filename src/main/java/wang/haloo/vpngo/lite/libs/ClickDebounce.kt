package wang.haloo.vpngo.lite.libs

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** Taps closer than INTERVAL_MS to the last one taken are dropped; a locked view takes none. */
object ClickDebounce {
    private const val INTERVAL_MS = 500L
    private var lastTap = 0L

    fun pass(): Boolean {
        val now = System.currentTimeMillis()
        if (now - lastTap < INTERVAL_MS) return false
        lastTap = now
        return true
    }

    @JvmStatic
    fun lock(view: View) {
        view.isEnabled = false
    }

    @JvmStatic
    fun unlock(view: View) {
        view.isEnabled = true
    }
}

/** Runs block unless another tap was taken just before. */
fun Context.debounce(block: () -> Unit) {
    if (ClickDebounce.pass()) block()
}

/** A click listener that drops repeated taps. */
fun View.click(block: (View) -> Unit) = setOnClickListener { if (ClickDebounce.pass()) block(it) }

/** The view keeps its look but a tap does nothing. */
fun View.clickNone() = setOnClickListener(null)

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.gone() {
    visibility = View.GONE
}

/** The activity of type T that this context is or wraps, else null. */
inline fun <reified T : Activity> Context.findActivity(): T? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is T) return context
        context = context.baseContext
    }
    return null
}
