package wang.haloo.vpngo.lite.libs

import android.app.Activity

/** The page's lifecycle as an ad handler hears it; every callback is optional. */
interface LifecycleCallbacks {
    fun onPause(activity: Activity) {}

    fun onResume(activity: Activity) {}

    fun onDestroy(activity: Activity) {}
}
