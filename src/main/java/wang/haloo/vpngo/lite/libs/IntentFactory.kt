package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.content.Intent
import android.os.Build
import java.io.Serializable
import kotlin.reflect.KClass

/** Intents that open one of the app's screens. */
object IntentFactory {
    fun create(context: Context, target: KClass<*>): Intent = Intent(context, target.java)

    fun create(context: Context, target: Class<*>): Intent = Intent(context, target)
}

/** The Serializable extra under key as a clazz, read the typed way from SDK 33 on. */
fun <T : Serializable> Intent.getSerializable(key: String, clazz: Class<T>): T? =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getSerializableExtra(key, clazz)
    else @Suppress("DEPRECATION") clazz.cast(getSerializableExtra(key))
