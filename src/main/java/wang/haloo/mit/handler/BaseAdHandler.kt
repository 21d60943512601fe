/*
 * Creates ad network handlers by reflection and keeps the init bookkeeping they all share. The
 * companion holds one map from group name to InitSuccessListener plus an optional AdInitListener;
 * onInitListener routes each init result through them. Handler instances register their listener
 * under getConfig().group, and subclasses supply loading and showing per ad kind.
 * registerBaseAdvertHandlerListener must run before getBaseAdvertHandlerListener.
 */
package wang.haloo.mit.handler

import android.app.Activity
import android.app.Application
import android.content.Context
import androidx.annotation.Keep
import wang.haloo.mit.config.AdvertConfig
import wang.haloo.mit.config.info.AdParameter
import wang.haloo.mit.widget.AdmitRequest
import wang.haloo.vpngo.lite.libs.AdHandlerListener
import wang.haloo.vpngo.lite.libs.AdInitListener
import wang.haloo.vpngo.lite.libs.AdNetworkInfo
import wang.haloo.vpngo.lite.libs.AdRequest2
import wang.haloo.vpngo.lite.libs.BaseAdvertHandlerListener
import wang.haloo.vpngo.lite.libs.InitCallbacks

abstract class BaseAdHandler{
	
	companion object {
		/**
		 * Shared by every handler instance, keyed by group, so each group holds at most one
		 * pending listener.
		 */
		private var onInitSuccessListenerMap = mutableMapOf<String, InitSuccessListener>()
		private var adInitListener: AdInitListener? = null
		private val onInitListener: InitListener = object : InitListener {
			override fun onInitResult(group: String, success: Boolean, detail: String?) {
				if (success) {
					// Removing the entry before passing it on means a group's listener reaches
					// InitCallbacks once per registration; on failure the entry stays registered.
					InitCallbacks.onInitSuccess(onInitSuccessListenerMap.remove(group))
					getAdInitListener()?.onInitResult(group, true, detail)
				} else {
					getAdInitListener()?.onInitResult(group, false, detail)
				}
			}
		}
		
		// The handler class is loaded by the name given in the advert config
		@JvmStatic
		fun createHandler(group: String): BaseAdHandler? {
			// An unknown group returns null, while a missing class or one without a public
			// no-argument constructor makes the reflective call throw.
			return when (group) {
				"adMob" -> Class.forName(getAdConfig().admobConfig.className).newInstance() as BaseAdHandler
				"ironSource" -> Class.forName(getAdConfig().ironSourceConfig.className).newInstance() as BaseAdHandler
				"max" -> Class.forName(getAdConfig().maxConfig.className).newInstance() as BaseAdHandler
				else -> null
			}
		}
		
		// Calls the static init(Application) of the configured handler class
		@JvmStatic
		fun initialize(group: String, application: Context) {
			val cls = when (group) {
				"adMob" -> getAdConfig().admobConfig.className
				"ironSource" -> getAdConfig().ironSourceConfig.className
				"max" -> getAdConfig().maxConfig.className
				else -> null
			}
			cls?.apply {
				// The configured class needs a public static init(Application); the null receiver
				// only works for static methods, and a Context that is not an Application makes
				// invoke throw.
				val method = Class.forName(this).getMethod("init", Application::class.java)
				method.invoke(null, application)
			}
		}
		
		@JvmStatic
		fun getOnInitListener(): InitListener = onInitListener
		
		@JvmStatic
		fun destroy() {
			// Clears state for all groups at once, not just the calling handler's.
			onInitSuccessListenerMap.clear()
			adInitListener = null
		}
		
		fun setAdInitListener(listener: AdInitListener?) {
			adInitListener = listener
		}
		
		fun getAdInitListener() = adInitListener
		
		@JvmStatic
		fun getAdConfig(): AdvertConfig = AdvertConfig.getInstance()
		
	}
	
	/**
	 * Reading this before registration throws UninitializedPropertyAccessException.
	 */
	private lateinit var baseAdvertHandlerListener: BaseAdvertHandlerListener

	fun getBaseAdvertHandlerListener(): BaseAdvertHandlerListener = baseAdvertHandlerListener
	
	open fun registerBaseAdvertHandlerListener(listener: BaseAdvertHandlerListener) {
		baseAdvertHandlerListener = listener
	}
	
	fun registerInitSuccessListener(listener: InitSuccessListener) {
		// Registering again for the same group replaces the earlier listener.
		onInitSuccessListenerMap[getConfig().group] = listener
	}
	
	fun unRegisterInitSuccessListener() {
		onInitSuccessListenerMap.remove(getConfig().group)
	}
	
	/**
	 * The returned group is the key into the shared listener map, so it must stay the same for
	 * register and unregister calls.
	 */
	abstract fun getConfig(): AdNetworkInfo
	
	abstract fun onInitActivity(activity: Activity)
	
	@Keep
	open fun onRestart(activity: Activity, listener: AdHandlerListener) {
	}
	
	@Keep
	open fun onPause(activity: Activity) {
	}
	
	@Keep
	open fun onResume(activity: Activity) {
	}
	
	@Keep
	open fun onDestroy(activity: Activity) {
	}
	
	@Keep
	open fun onCreate(activity: Activity, listener: AdHandlerListener) {
	}
	
	abstract fun onLoadAd(activity: Activity, adContext: AdRequest2, adParameter: AdParameter): Boolean
	
	abstract fun onHasAd(adParameter: AdParameter): Boolean
	
	abstract fun onShowAd(activity: Activity, adContext: AdRequest2, adParameter: AdParameter): Boolean
	
	abstract fun onShowSplash(activity: Activity, adContext: AdRequest2, adParameter: AdParameter): Boolean
	
	abstract fun onShowBanner(activity: Activity, adParameter: AdParameter, admitRequest: AdmitRequest): Boolean
	
	abstract fun onShowNative(activity: Activity, adParameter: AdParameter, admitRequest: AdmitRequest): Boolean
	
	/**
	 * A marker with no members; it is only stored and handed to InitCallbacks.
	 */
	interface InitSuccessListener
	
	interface InitListener {
		fun onInitResult(group: String, success: Boolean, detail: String?)
	}
	
}
