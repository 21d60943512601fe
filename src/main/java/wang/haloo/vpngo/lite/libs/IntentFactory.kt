package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.content.Intent
import kotlin.reflect.KClass

/** Intents that open one of the app's screens. */
object IntentFactory {
    fun create(context: Context, target: KClass<*>): Intent = Intent(context, target.java)

    fun create(context: Context, target: Class<*>): Intent = Intent(context, target)
}
