package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue

/** The pixels that dp density-independent pixels take on this screen. */
fun Context.dpToPx(dp: Float): Float =
    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics)

/** The context runs in the dark (night) theme. */
fun isNightMode(context: Context): Boolean =
    context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
