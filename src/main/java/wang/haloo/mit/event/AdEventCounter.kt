/*
 * Keeps one event count and one tag per key in the shared AD_MMKV store, and starts the count over
 * from zero when the caller's tag supplier returns a tag other than the one stored.
 */
package wang.haloo.mit.event

import com.tencent.mmkv.MMKV
import wang.haloo.toolkit.config.IMMKV
import wang.haloo.vpngo.lite.libs.longProperty
import wang.haloo.vpngo.lite.libs.stringProperty

class AdEventCounter(
    val key: String,
    private val supplierTag: () -> String
) {
    var mCount by mmkv.longProperty(key)
        private set
    var mTag by mmkv.stringProperty("$key.tag", supplierTag.invoke())
        private set

    fun increment() {
        // Events are counted on IO threads; the lock keeps two increments of one key from
        // overwriting each other.
        synchronized(mmkv) { mCount++ }
    }

    /**
     * Returns this so callers can chain increment or read mCount; call it first, or a count kept
     * under an old tag is used.
     */
    fun refreshTag(): AdEventCounter {
        val currentTag = supplierTag.invoke()
        if (this.mTag != currentTag) {
            //tag不一致，重置计数
            this.mCount = 0L
            this.mTag = currentTag
        } else {
            this.mTag = currentTag
        }
        return this
    }


    companion object {
        private val AD_MMKV by lazy { IMMKV.mmkvWithId("AD_MMKV") }
        val mmkv: MMKV
            get() = AD_MMKV
    }

}
