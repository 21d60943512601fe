package wang.haloo.vpngo.lite.libs

import wang.haloo.mit.event.AdEventCounter

/** Makes counters that start again whenever the day tag from supplierTag changes. */
class DayCounterFactory(private val supplierTag: () -> String) {
    fun counter(key: String): AdEventCounter = AdEventCounter(key, supplierTag)
}
