/*
 * Typed key-value store over a private SharedPreferences file named after the package name plus a
 * space suffix. get picks its read call from the runtime type of the default, and put picks its
 * write call from the type of the value. Any other object is stored as a Gson JSON string.
 * INSTANCE is lateinit, so init must run before it is read, and the file opens lazily on first use
 * after PreferenceStorage.prepare.
 */
package wang.haloo.toolkit.config

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import wang.haloo.vpngo.lite.libs.PreferenceStorage

class ISPKV private constructor(context: Context, space: String) {

    companion object {
        lateinit var INSTANCE: ISPKV

        fun init(context: Context) {
            INSTANCE = ISPKV(context, "_preferences")
        }

        fun create(context: Context, space: String) = ISPKV(context, space)
    }

    private val sharedPreferences: SharedPreferences by lazy {
        PreferenceStorage.prepare(context)
        context.getSharedPreferences(
            context.packageName + space,
            Context.MODE_PRIVATE
        )
    }

    private val gson by lazy { Gson() }

    /**
     * The default must be non-null and of the type that was stored. For example, get("n", 0) reads
     * an Int, while an object default is encoded to JSON as the fallback and decoded back to its
     * own class.
     */
    fun get(key: String, defaultValue: Any?): Any? {
        return when (defaultValue) {
            is String -> sharedPreferences.getString(key, defaultValue) ?: defaultValue
            is Int -> sharedPreferences.getInt(key, defaultValue)
            is Float -> sharedPreferences.getFloat(key, defaultValue)
            is Long -> sharedPreferences.getLong(key, defaultValue)
            is Boolean -> sharedPreferences.getBoolean(key, defaultValue)
            is Set<*> -> sharedPreferences.getStringSet(key, defaultValue as Set<String>)
            else -> gson.fromJson(
                sharedPreferences.getString(key, gson.toJson(defaultValue)),
                defaultValue!!::class.java
            )
        }
    }

    /**
     * apply writes asynchronously. A null value reaches the else branch and is stored as Gson's
     * JSON text for null.
     */
    fun put(key: String, value: Any?) {
        sharedPreferences.edit()
            .run {
                when (value) {
                    is String -> putString(key, value)
                    is Int -> putInt(key, value)
                    is Float -> putFloat(key, value)
                    is Long -> putLong(key, value)
                    is Boolean -> putBoolean(key, value)
                    is Set<*> -> putStringSet(key, value as Set<String>)
                    else -> putString(key, gson.toJson(value))
                }
            }
            .apply()
    }
}
