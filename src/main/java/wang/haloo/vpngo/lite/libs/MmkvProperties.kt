package wang.haloo.vpngo.lite.libs

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A Long kept in this store under key: every read and write goes to the store. */
fun MMKV.longProperty(key: String, defaultValue: Long = 0L): ReadWriteProperty<Any?, Long> =
    object : ReadWriteProperty<Any?, Long> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): Long = decodeLong(key, defaultValue)

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
            encode(key, value)
        }
    }

/** A String kept in this store under key: every read and write goes to the store. */
fun MMKV.stringProperty(key: String, defaultValue: String = ""): ReadWriteProperty<Any?, String> =
    object : ReadWriteProperty<Any?, String> {
        override fun getValue(thisRef: Any?, property: KProperty<*>): String = decodeString(key, defaultValue) ?: defaultValue

        override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
            encode(key, value)
        }
    }
