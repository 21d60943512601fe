package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.content.res.Configuration

/** The theme the screens are drawn in. */
object ThemeUtils {
    @JvmStatic
    fun isNightMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
