package wang.haloo.vpngo.lite.libs

import android.content.Context
import java.io.IOException

object AssetReader {

    /**
     * The named asset's text as it is; an empty string when the app ships no such asset.
     */
    fun readConfig(context: Context, name: String, key: String): String {
        return try {
            context.assets.open(name).bufferedReader().use { it.readText() }
        } catch (e: IOException) {
            ""
        }
    }
}
