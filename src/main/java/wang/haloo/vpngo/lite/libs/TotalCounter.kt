package wang.haloo.vpngo.lite.libs

import wang.haloo.mit.event.AdEventCounter

/** Counters that never start again, kept in the same store as the day counters. */
class TotalCounter {
    fun counter(key: String): Counter = Counter(key)

    class Counter(key: String) {
        var count by AdEventCounter.mmkv.longProperty(key)
            private set

        fun increment() {
            // Counted on IO threads: under the store's lock, as the day counters are.
            synchronized(AdEventCounter.mmkv) { count++ }
        }
    }
}
