/*
 * Watches activity lifecycle events to tell whether the app is in the foreground, and keeps
 * activities in an ordered stack, most recently used first. It also passes process-level
 * foreground and background changes on to listeners. register attaches both the activity callbacks
 * and a ProcessLifecycleOwner observer. Shared state lives in the single lazy INSTANCE.
 * startedCount drives foregroundState and backgroundTimestamp, while start and resume events
 * update currentActivity and adxActivity, which the observer notifies.
 */
package wang.haloo.toolkit.core

import android.app.Activity
import android.app.Application
import android.os.Bundle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.ProcessLifecycleOwner

import java.util.LinkedList

import wang.haloo.vpngo.lite.libs.AdLogger

/**
 * 感知App前后台切换
 */
class ForegroundCallbacks : Application.ActivityLifecycleCallbacks {

    /**
     * 状态:
     * 0 为默认状态
     * 1 为前台状态
     * -1 为后台状态
     * */
    private var foregroundState = 0

    /**
     * Counts activities between onStart and onStop. For example: A started gives 1 and foreground;
     * B started gives 2; A stopped gives 1; B stopped gives 0, which sets background and stamps
     * the time.
     */
    private var startedCount = 0

    // 上次开始后台的时间戳, 如果尚未进入后台, 则值为0
    var backgroundTimestamp: Long = 0
        /**
         * Written with System.currentTimeMillis only when startedCount drops to zero.
         */
        private set

    /**
     * On ON_START and ON_STOP, each entry is notified in list order, before adxActivity.
     */
    private val listeners = mutableListOf<ForegroundListener>()
    /**
     * 栈定Activity
     * 新启动, 或重新激活 的Activity, 需放在第一位
     * */
    val activityStack: LinkedList<Activity> = LinkedList<Activity>()

    // 当前最有可能的前台Activity
    var currentActivity: Activity? = null
        /**
         * Set on every start and resume; cleared only when that same activity is destroyed.
         */
        private set

    // 最近一个实现 ForegroundListener 的 Activity
    var adxActivity: ForegroundListener? = null
        /**
         * Only replaced by an activity that implements ForegroundListener. It is notified in
         * addition to the listeners list.
         */
        private set

    private val logger = AdLogger.create(0)

    /**
     * 需要被销毁的广告Activity
     * */
    val bannedActivityNames: MutableSet<String> = mutableSetOf()

    /**
     * 当前Application中 ForegroundListener已注册的类
     * */
    private val foregroundClasses: MutableSet<Class<out ForegroundListener>> = mutableSetOf()

    var splashClass: Class<*>? = null

    /**
     * 注册Application 生命周期回调, 监听App前后台切换状态
     * */
    fun register(application: Application, splashClass: Class<*>, vararg foreClassFilter : Class<out ForegroundListener>) {

        this.splashClass = splashClass

        foregroundClasses.add(splashClass as Class<out ForegroundListener>)

        // takeUnless skips an empty vararg; each given class is added to the set, so duplicates
        // collapse.
        foreClassFilter.takeUnless { it.isNullOrEmpty() }?.forEach {
            foregroundClasses.add(it)
        }

        // Both registrations are needed: the activity callbacks keep the stack and counters, while
        // the process observer emits the foreground and background notifications.
        application.registerActivityLifecycleCallbacks(this)

        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * ProcessLifecycleOwner sends ON_START when the app's first activity starts, and ON_STOP with
     * a delay after the last one stops. That is why these callbacks come separately from
     * startedCount changes.
     */
    private val lifecycleObserver = LifecycleEventObserver { _, event ->
        // 监听App前后台切换
        if (event == Lifecycle.Event.ON_START) {
            logger.error("ForegroundCallbacks", "ON_START", null, "切换前台 [onForeground] \n" +
                    "lastActivity:${currentActivity?.javaClass?.simpleName ?: "Unknown Activity"} \n" +
                    "lastAdxActivity:${adxActivity?.javaClass?.simpleName ?: "Unknown AdxActivity"} >>>>")
            listeners.forEach {
                it.onBecameForeground()
            }
            adxActivity?.onBecameForeground()

        } else if (event == Lifecycle.Event.ON_STOP) {
            logger.error("ForegroundCallbacks", "ON_STOP", null, "切换后台 [onBackground] \n" +
                    "lastActivity:${currentActivity?.javaClass?.simpleName ?: "Unknown Activity"} \n" +
                    "lastAdxActivity:${adxActivity?.javaClass?.simpleName ?: "Unknown AdxActivity"} >>>>")
            listeners.forEach {
                it.onBecameBackground()
            }
            adxActivity?.onBecameBackground()
        }
    }

    companion object {
        /**
         * A synchronized lazy delegate, so one shared instance is created on first access.
         */
        val INSTANCE by lazy {
            ForegroundCallbacks()
        }
    }


    /**
     * 记录 :
     * 按最后操作顺序 存放 Activity
     * */
    private fun recordActivity(activity: Activity) {
        // An existing entry is moved to the front rather than added twice. For example, stack [B,
        // A] with A resumed becomes [A, B].
        if (activityStack.contains(activity)) {
            if (activityStack.first != activity) {
                activityStack.remove(activity)
                activityStack.addFirst(activity)
            }
        } else {
            activityStack.addFirst(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        logger.error("ForegroundCallbacks", "onActivityCreated", null, "监控: ${activity::class.java.simpleName} ")
        recordActivity(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        logger.error("ForegroundCallbacks", "onActivityDestroyed", null, "监控: ${activity::class.java.simpleName} ")
        // Destroyed activities are dropped so neither the stack nor the last-activity fields keep
        // finished instances.
        activityStack.remove(activity)
        if (currentActivity == activity) currentActivity = null
        if (adxActivity == activity) adxActivity = null
    }

    override fun onActivityPaused(activity: Activity) {
        logger.error("ForegroundCallbacks", "onActivityPaused", null, "监控: ${activity::class.java.simpleName}")
    }

    override fun onActivityResumed(activity: Activity) {
        logger.error("ForegroundCallbacks", "onActivityResumed", null, "监控: ${activity::class.java.simpleName}")
        currentActivity = activity
        if (activity is ForegroundListener) {
            adxActivity = activity
        }
        recordActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        logger.error("ForegroundCallbacks", "onActivityStarted", null, "监控: ${activity::class.java.simpleName} -->  $startedCount  >>>>")
        currentActivity = activity
        if (activity is ForegroundListener) {
            adxActivity = activity
        }
        // While in the background state (-1), a started activity is not recorded here;
        // onActivityResumed records it when it resumes.
        if (foregroundState != -1) recordActivity(
            activity
        )
        // startedCount 作第一个判断依据
        if (++startedCount == 1) { // 前台 [只记录一次]
            foregroundState = 1

            // 回到前台时, 被禁止的 Activity 直接销毁
            if (bannedActivityNames.contains(activity::class.java.name)) {
                logger.error("ForegroundCallbacks", "onActivityStopped", null, "监控 [销毁广告]: ${activity::class.java.simpleName}  >>>>")
                activity.finish()
            }
        } else {
            // Another activity was already started, so this is an in-app switch rather than a
            // return to the foreground.
            foregroundState = 0
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStopped(activity: Activity) {
        logger.error("ForegroundCallbacks", "onActivityStopped", null, "监控: ${activity::class.java.simpleName} -->  ${startedCount}  >>>>"
        )
        // Reaching zero means no activity is started any more.
        if (--startedCount == 0) { // 后台
            logger.error("ForegroundCallbacks", "onActivityStopped", null, "切换后台 [onBackground]: ${activity::class.java.simpleName}  ,lastAdxActivity:${adxActivity?.javaClass?.simpleName ?: "Unknown AdxActivity"} >>>>")
            foregroundState = -1
            backgroundTimestamp = System.currentTimeMillis()
        } else {
            foregroundState = 0
        }
    }

    /**
     * Both methods have empty default bodies, so implementers override only the event they need.
     */
    interface ForegroundListener {
        /**
         * 前后台切换的回调方法
         * */
        fun onBecameForeground() {}
        fun onBecameBackground() {}
    }


}
