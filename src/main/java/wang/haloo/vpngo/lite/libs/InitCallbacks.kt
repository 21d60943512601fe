package wang.haloo.vpngo.lite.libs

import wang.haloo.mit.handler.BaseAdHandler

/** Hands a platform's init success on to the listener waiting for it (a marker: nothing to call). */
object InitCallbacks {
    fun onInitSuccess(listener: BaseAdHandler.InitSuccessListener?) {}
}
