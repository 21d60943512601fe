package wang.haloo.mit.core

import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.DialogResult

/** What a page can ask of its ads: whether one is ready, and to show it. */
interface IAdmitAD {
    fun hasInterstitial(placement: String? = null): Boolean

    fun hasSplash(placement: String? = null): Boolean

    fun showSplash(placement: String? = null, adTag: String? = null, onFinish: (Boolean) -> Unit): Boolean

    fun showInterNative(placement: String?, adTag: String?, onClose: (DialogResult) -> Unit): Boolean

    fun showBanner(admitRequest: AdmitRequest): Boolean

    fun showNative(admitRequest: AdmitRequest): Boolean
}
