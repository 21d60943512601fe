package wang.haloo.vpngo.lite.libs

import kotlin.coroutines.Continuation

/**
 * One collector's place in an [AbstractSharedFlow]. The flow takes and gives back its slots under
 * its own lock.
 */
internal abstract class AbstractSharedFlowSlot {
    /** Takes this slot for a new collector; false when another collector holds it. */
    abstract fun allocate(flow: AbstractSharedFlow): Boolean

    /** Gives the slot back; returns the continuations that the flow resumes once its lock is released. */
    abstract fun freeLocked(flow: AbstractSharedFlow): Array<Continuation<Unit>?>
}
