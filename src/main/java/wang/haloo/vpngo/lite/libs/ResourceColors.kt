package wang.haloo.vpngo.lite.libs

import android.content.Context
import androidx.core.content.ContextCompat

/** A colour resource's value in the context's theme. */
object ResourceColors {
    @JvmStatic
    fun getColor(context: Context, id: Int): Int = ContextCompat.getColor(context, id)
}
