package wang.haloo.vpngo.lite.libs

import java.util.Locale

/** Durations shown as clocks. */
object TimeUtils {
    /**
     * The time between now and time, as hours, minutes and seconds in pattern (e.g. "%02d:%02d:%02d"):
     * positive counts up from a past time, otherwise down to a coming one; never below zero.
     */
    @JvmStatic
    fun formatDuration(positive: Boolean, pattern: String, time: Long): String {
        val now = System.currentTimeMillis()
        val seconds = maxOf(0L, (if (positive) now - time else time - now) / 1000)
        return String.format(Locale.US, pattern, seconds / 3600, seconds / 60 % 60, seconds % 60)
    }
}
