package wang.haloo.vpngo.lite.libs

import wang.haloo.vpngo.R

/**
 * The style of a theme the remote config names: the app has one theme, so any named mode gives it,
 * and no mode (0) keeps the manifest's theme.
 */
object ThemeStyles {
    fun getThemeStyle(mode: String, color: String): Int {
        return if (mode.isEmpty()) 0 else R.style.AppTheme
    }
}
