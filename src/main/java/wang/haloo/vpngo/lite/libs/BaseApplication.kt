package wang.haloo.vpngo.lite.libs

import android.app.Application

/**
 * The app's Application base: the app names its launcher icon here.
 */
abstract class BaseApplication : Application() {
    abstract fun getIconResId(): Int
}
