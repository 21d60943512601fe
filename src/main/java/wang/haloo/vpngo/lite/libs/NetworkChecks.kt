/*
 * Asks ConnectivityManager for the active network; having no active network, a null, compares
 * unequal to true and counts as offline.
 */
package wang.haloo.vpngo.lite.libs

import android.content.Context
import android.net.ConnectivityManager

/** Whether the device is online. */
object NetworkChecks {
    @JvmStatic
    @Suppress("DEPRECATION")
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return manager.activeNetworkInfo?.isConnected == true
    }
}
