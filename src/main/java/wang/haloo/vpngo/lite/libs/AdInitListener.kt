package wang.haloo.vpngo.lite.libs

/** Told of each ad platform's init result, success or failure. */
interface AdInitListener {
    fun onInitResult(group: String, success: Boolean, detail: String?)
}
