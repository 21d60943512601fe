package wang.haloo.vpngo.lite.libs

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update

/** The number of collectors of an [AbstractSharedFlow], observable as a [StateFlow]. */
internal class SubscriptCount private constructor(
    private val count: MutableStateFlow<Int>
) : StateFlow<Int> by count {
    constructor(initialValue: Int) : this(MutableStateFlow(initialValue))

    fun increment(delta: Int) {
        count.update { it + delta }
    }
}
