package wang.haloo.vpngo.lite.libs

import wang.haloo.vpngo.R

/** The native ad view's fallback style, and which templates show media or text on the secondary colour. */
object AdStyles {
    @JvmField
    val AdmitNativeView = R.style.AdmitNativeView

    fun mediaStyles(): Set<Int> = setOf(200, 201, 202, 203, 210, 211, 212, 213, 214, 215, 220, 221, 230, 231, 241, 243, 245)

    fun altTextStyles(): Set<Int> = setOf(220, 221, 230, 231)
}
