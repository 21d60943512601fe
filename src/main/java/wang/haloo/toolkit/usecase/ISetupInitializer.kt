/*
 * Runs as an androidx.startup initializer with no dependencies, and create simply delegates to
 * setup. setup stores the Application found by unwrapping the given context, then initializes
 * IMMKV, ISPKV and AppSettings in that order.
 */
package wang.haloo.toolkit.usecase

import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import androidx.startup.Initializer
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.toolkit.config.IMMKV
import wang.haloo.toolkit.config.ISPKV

class ISetupInitializer : Initializer<Unit> {
    companion object {
        /**
         * Set only by setup; because it is lateinit, reading it before setup runs throws
         * UninitializedPropertyAccessException.
         */
        lateinit var APPLICATION: Application
    }

    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    override fun create(context: Context) {
        setup(context)
    }

    fun setup(context: Context) {
        APPLICATION = findApplication(context)
        IMMKV.init(context)
        ISPKV.init(context)
        AppSettings.of(context).prepare()
    }

    // Unwraps context wrappers until the Application is reached.
    private fun findApplication(context: Context): Application {
        var current: Context? = context
        // Each pass replaces a ContextWrapper with its base context until an Application or null
        // is reached.
        while (current !is Application) {
            if (current is ContextWrapper) {
                current = current.baseContext
            }
            if (current == null) {
                break
            }
        }
        return current as Application
    }
}
