package wang.haloo.vpngo.lite.libs

import android.app.Activity
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** The status bar over a screen with its own toolbar, through ImmersionBar. */
object StatusBarUtils {
    /** A transparent status bar, with dark icons on the light theme. */
    fun immerse(activity: Activity) {
        ImmersionBar.with(activity).statusBarDarkFont(!isNightMode(activity)).init()
    }

    /** Pads the toolbar by the status bar's height, so its content stays below the bar. */
    fun fitToolbar(activity: Activity, toolbar: View) {
        ImmersionBar.setTitleBar(activity, toolbar)
    }
}
