package wang.haloo.vpngo.lite.libs

import android.util.Log

/**
 * The ad library's logcat logger. Each instance writes under the tag "AdLogger-<id>"; a line holds
 * the caller's tag and method, an optional extra object and the message.
 */
class AdLogger private constructor(private val logTag: String) {

    fun log(tag: String?, method: String?, extra: Any? = null, msg: Any?) = write(Log.VERBOSE, tag, method, extra, msg)

    fun debug(msg: Any?) = write(Log.DEBUG, null, null, null, msg)

    fun info(tag: String?, method: String?, extra: Any? = null, msg: Any?) = write(Log.INFO, tag, method, extra, msg)

    fun warn(msg: Any?) = write(Log.WARN, null, null, null, msg)

    fun warn(tag: String?, method: String?, extra: Any? = null, msg: Any?) = write(Log.WARN, tag, method, extra, msg)

    fun error(tag: String?, method: String?, extra: Any? = null, msg: Any?) = write(Log.ERROR, tag, method, extra, msg)

    private fun write(priority: Int, tag: String?, method: String?, extra: Any?, msg: Any?) {
        Log.println(priority, logTag, listOfNotNull(tag, method, extra, msg).joinToString(" | "))
    }

    companion object {
        fun create(id: Int): AdLogger = AdLogger("AdLogger-$id")
    }
}
