package wang.haloo.vpngo.lite.libs

import android.os.Bundle
import android.util.Log

// Temporary, until the analytics wrapper of the consent/remote-config issue replaces it.
object EventLogger {
    @JvmStatic
    fun logEvent(name: String, bundle: Bundle? = null) {
        Log.d("EventLogger", "$name $bundle")
    }
}
