/*
 * Base activity that runs a fixed setup sequence on creation, tracks when it is in the foreground,
 * and offers helpers for navigation, back handling and hiding the keyboard. onCreate records the
 * creation time, subscribes to theme changes, then calls onInitValue, initView, initData,
 * initListener and initObserver in that order. onResume and onPause keep the resumed flag and
 * timestamps current. When forciblyClose is set, navigateTo and toLoadingActivity check that flag
 * and skip the launch unless the activity is resumed.
 */
package wang.haloo.toolkit.core

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import kotlin.reflect.KClass
import wang.haloo.toolkit.model.LoadingModel
import wang.haloo.vpngo.lite.libs.AppSettings
import wang.haloo.vpngo.lite.libs.Logger
import wang.haloo.vpngo.lite.libs.ToastUtils
import wang.haloo.vpngo.lite.libs.debounce

abstract class IActivity : AppCompatActivity(), ForegroundCallbacks.ForegroundListener {
    var createTime: Long = 0
    /**
     * Zero means no back press has been recorded yet, and doubleBackToFinish treats it as a first
     * press.
     */
    private var lastBackPressTime: Long = 0

    var resumeTime: Long = 0
    var pauseTime: Long = 0

    /**
     * True only between onResume and onPause.
     */
    open var resumed: Boolean = false
        protected set

    /**
     * Set at each pause: resumed at 1000 and paused at 4500 gives 3500.
     */
    private var foregroundDuration: Long = 0

    abstract fun initView()
    abstract fun initData()

    fun registerBackPressed(callback: () -> Unit) {
        // Bound to this activity's lifecycle and created enabled, so it takes every back press
        // while the activity is active.
        onBackPressedDispatcher.addCallback(this, object :
            OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                this@IActivity.debounce { callback.invoke() }
            }
        })
    }


    fun navigateTo(intent: Intent, forciblyClose: Boolean = false, callback: () -> Unit = {}) {
        // Returns without starting anything or running callback. Without forciblyClose the launch
        // happens even when not resumed.
        if (forciblyClose && !resumed) {
            Logger.warn("Activity is not a front activity")
            return
        }
        startActivity(intent)
        callback.invoke()
    }

    fun toLoadingActivity(forciblyClose: Boolean, loadingModel: LoadingModel<*>, loadingClass: KClass<*>, prepareIntent: Intent.() -> Boolean, onStarted: (Boolean) -> Unit) {
        if (forciblyClose && !resumed) {
            Logger.warn("Activity is not a front activity")
            return
        }

        val intent = Intent()
        // prepareIntent fills the intent and decides the route: true goes through loadingClass
        // carrying loadingModel, false goes straight to targetActivity. onStarted receives the same
        // decision.
        val loading = prepareIntent.invoke(intent)
        if (loading) {
            intent.setClass(this@IActivity, loadingClass.java)
            intent.putExtra(LoadingModel.KEY_LOADING, loadingModel)
            // Lets the started screen read isFromLoading as true.
            intent.putExtra(LoadingModel.KEY_FROM_LOAD, true)
        } else {
            intent.setClass(this@IActivity, loadingModel.targetActivity)
        }
        startActivity(intent)
        onStarted.invoke(loading)
    }


    fun closeVirtualKeyBoard(view: View) {
        AppSettings.inputMethodManager(this).hideSoftInputFromWindow(view.windowToken, 0)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.createTime = System.currentTimeMillis()
        AppSettings.of(this).observeTheme(::setTheme)
        onInitValue(savedInstanceState)
        initView()
        initData()
        initListener()
        initObserver()
    }



    override fun onPause() {
        super.onPause()
        this.resumed = false
        this.pauseTime = System.currentTimeMillis()
        this.foregroundDuration = this.pauseTime  - this.resumeTime
    }

    override fun onResume() {
        super.onResume()
        this.resumed = true
        this.resumeTime = System.currentTimeMillis()
    }

    open fun initListener() {}

    open fun initObserver() {}

    override fun onSupportNavigateUp(): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    fun doubleBackToFinish(elapseTime: Long = 5000, message: String = "Press again to exit", callback: () -> Unit = {}) {
        // With elapseTime 5000, the first press shows the toast. A press 3000 ms later runs the
        // callback, and a press 6000 ms later shows the toast again. The time updates on every
        // press, so a third quick press runs the callback again.
        if (this.lastBackPressTime == 0L || System.currentTimeMillis() - this.lastBackPressTime >= elapseTime) {
            ToastUtils.show(this, message)
        } else {
            ToastUtils.cancel(this)
            callback.invoke()
        }
        this.lastBackPressTime = System.currentTimeMillis()
    }

    val isFromLoading: Boolean by lazy {
        // Read once on first access and false when the extra is absent.
        intent.getBooleanExtra(LoadingModel.KEY_FROM_LOAD, false)
    }

    open fun onInitValue(bundle: Bundle?) {
        // Overriding without calling super drops this theme subscription.
        AppSettings.of(this).observeTheme(::setTheme)
    }

    /** What back does on this screen: onBackPressed. */
    fun handleBack(onBackPressed: () -> Unit) {
        onBackPressed()
    }
}
