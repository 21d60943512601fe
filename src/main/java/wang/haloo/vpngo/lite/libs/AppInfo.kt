package wang.haloo.vpngo.lite.libs

import android.graphics.drawable.Drawable

/** An installed app as the apps screen lists it. */
data class AppInfo(val name: String, val icon: Drawable, val packageName: String)
