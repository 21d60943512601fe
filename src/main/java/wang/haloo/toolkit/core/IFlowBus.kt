/*
 * Keyed event bus: getEventBus returns one EventBus per string key, creating it on first request
 * under a lock. post emits into a shared flow from the caller's scope. register adds the bus as a
 * lifecycle observer and collects in the owner's lifecycleScope, so collection ends with the
 * owner. When an owner is destroyed and no collectors remain, the key is removed, and a later
 * getEventBus builds a fresh bus.
 */
package wang.haloo.toolkit.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import wang.haloo.vpngo.lite.libs.Logger

// FlowBus通过map集合来缓存多个SharedFlow，并根据key值来获取对应的SharedFlow。
// 同时可以实现粘性数据接收和普通的数据接收，处理方式略有不同。
object IFlowBus {
    /**
     * Guarded by the IFlowBus monitor, both here and in onDestroy.
     */
    private val busMap: MutableMap<String, EventBus<Any>> = mutableMapOf()

    val stickyBusMap: MutableMap<String, EventBus<Any>> = mutableMapOf()

    @Synchronized
    fun getEventBus(key: String): EventBus<Any> {
        // The lookup and insert share one lock, so concurrent callers with the same key get the
        // same instance.
        var value = busMap[key]
        if (value == null) {
            value = EventBus(key = key)
            busMap[key] = value
        }
        return value
    }

    open class EventBus<T>(val key: String): DefaultLifecycleObserver {
        private val _events by lazy { createFlow() }
        /**
         * Initializing this forces _events, so createFlow runs once while the bus is constructed.
         */
        private val sharedFlow = _events.asSharedFlow()

        override fun onDestroy(owner: LifecycleOwner) {
            Logger.debug("FlowBus - 自动onDestroy")
            // Drop the bus once nobody collects it anymore
            if (_events.subscriptionCount.value <= 0) {
                synchronized(IFlowBus) { busMap.remove(key) }
            }
        }

        open fun createFlow(): MutableSharedFlow<T> {
            // A collector registered after an emit misses it. If a collector is busy and A is
            // buffered, a newer B drops A.
            return MutableSharedFlow(
                replay = 0,
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        }

        fun post(scope: CoroutineScope, event: T) {
            // post returns at once, and the event is emitted when the launched coroutine runs.
            scope.launch { _events.emit(event) }
        }


        fun register(lifecycleOwner: LifecycleOwner, action: (T) -> Unit) {
            lifecycleOwner.lifecycle.addObserver(this)
            lifecycleOwner.lifecycleScope.launch {
                sharedFlow.collect {
                    // Catching here keeps one failing action from ending collection for later
                    // events.
                    try {
                        action.invoke(it)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        Logger.warn("FlowBus - Error:${e}")
                    }
                }
            }
        }
    }

    class StickEventBus<T> protected constructor(): EventBus<T>("") {
        override fun createFlow(): MutableSharedFlow<T> {
            // Replays the latest event to each new collector.
            return MutableSharedFlow(
                replay = 1,
                extraBufferCapacity = 1,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        }
    }
}
