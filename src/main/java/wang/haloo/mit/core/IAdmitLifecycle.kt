package wang.haloo.mit.core

/** The page's lifecycle and the app's switches between foreground and background, as ads follow them. */
interface IAdmitLifecycle {
    fun onCreate()

    fun onRestart()

    fun onResume()

    fun onPause()

    fun onDestroy()

    fun onBecameForeground()

    fun onBecameBackground()
}
