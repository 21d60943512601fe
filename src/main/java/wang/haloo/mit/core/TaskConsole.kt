package wang.haloo.mit.core

import android.os.Handler
import android.os.Looper
import wang.haloo.mit.config.info.AdParameter

/**
 * Runs the load tasks of one ad type, at most one per ad unit at a time: a unit's slot stays taken
 * until its task is cancelled (the load ended) or times out.
 */
class TaskConsole {
    abstract class Task(parameter: AdParameter) {
        val type: String = parameter.type
        val code: String = parameter.adUnitId
        var timeoutMillis = 0L
            private set

        fun setTimeoutMillis(millis: Long) {
            timeoutMillis = millis
        }

        abstract fun onExecute()

        abstract fun onTimeout()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val running = mutableMapOf<String, Runnable>()

    /** False while a task of the same unit is still running. */
    fun submit(task: Task): Boolean {
        val timeout = Runnable {
            if (synchronized(running) { running.remove(task.code) } != null) task.onTimeout()
        }
        synchronized(running) {
            if (running.containsKey(task.code)) return false
            running[task.code] = timeout
        }
        handler.postDelayed(timeout, task.timeoutMillis)
        task.onExecute()
        return true
    }

    fun cancel(code: String) {
        synchronized(running) { running.remove(code) }?.let { handler.removeCallbacks(it) }
    }
}

/** One TaskConsole per ad type. */
object TaskConsoles {
    private val consoles = mutableMapOf<String, TaskConsole>()

    @Synchronized
    fun of(type: String): TaskConsole = consoles.getOrPut(type) { TaskConsole() }
}
