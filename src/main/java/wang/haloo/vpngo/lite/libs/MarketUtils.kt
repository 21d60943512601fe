package wang.haloo.vpngo.lite.libs

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Opens this app's page in the app store.
 */
object MarketUtils {
    fun openMarket(context: Context) {
        try {
            context.startActivity(viewIntent("market://details?id=${context.packageName}"))
        } catch (e: ActivityNotFoundException) {
            // No store app: the store's web page instead
            context.startActivity(viewIntent("https://play.google.com/store/apps/details?id=${context.packageName}"))
        }
    }

    private fun viewIntent(uri: String) = Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
