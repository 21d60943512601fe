/*
 * Lazily makes one shared Configs for the process and looks up the input method service.
 */
package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.view.inputmethod.InputMethodManager
import wang.haloo.toolkit.config.Configs

/**
 * The one way to the app's settings.
 */
object AppSettings {
    @Volatile
    private var configs: Configs? = null

    @JvmStatic
    fun of(context: Context): Configs {
        // The second null check under the lock stops two racing first callers from each building a
        // Configs.
        return configs ?: synchronized(this) {
            configs ?: Configs(context).also { configs = it }
        }
    }

    @JvmStatic
    fun inputMethodManager(context: Context): InputMethodManager =
        context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
}
