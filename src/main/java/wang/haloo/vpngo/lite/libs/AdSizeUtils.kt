package wang.haloo.vpngo.lite.libs

import android.app.Activity
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/** Device and screen facts the ad platforms and views need. */
object AdSizeUtils {
    /** The screen is at least requirement dp wide; 0 asks nothing. */
    @JvmStatic
    fun isSatisfied(context: Context, requirement: Int): Boolean =
        context.resources.configuration.screenWidthDp >= requirement

    @JvmStatic
    fun getVersionCode(context: Context): Int =
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()

    /** The activity the context belongs to, null for another context. */
    @JvmStatic
    fun getActivity(context: Context): Activity? = context.findActivity()

    /** The screen width in dp, the width of an adaptive banner. */
    @JvmStatic
    fun getAdWidth(activity: Activity): Int =
        activity.resources.displayMetrics.let { it.widthPixels / it.density }.toInt()
}
