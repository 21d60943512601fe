package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

/** Intents that open the app's own screens. */
object IntentFactory {
    @JvmStatic
    fun create(context: Context, activity: KClass<*>): Intent = Intent(context, activity.java)
}
