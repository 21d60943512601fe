package wang.haloo.vpngo.lite.libs

import java.util.concurrent.ConcurrentHashMap

/** When an ad of each type was last shown and last closed, since the app started. */
object AdTracker {
    private val times = ConcurrentHashMap<String, Long>()

    fun recordShow(type: String) {
        times["show.$type"] = System.currentTimeMillis()
    }

    fun recordClose(type: String) {
        times["close.$type"] = System.currentTimeMillis()
    }

    /** 0 while no ad of the type was closed. */
    fun lastCloseTime(type: String): Long = times["close.$type"] ?: 0L
}
