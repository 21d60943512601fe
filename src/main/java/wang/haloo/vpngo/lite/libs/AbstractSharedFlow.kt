package wang.haloo.vpngo.lite.libs

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.StateFlow

internal abstract class AbstractSharedFlow {

    /**
     * Collector slots, allocated in a lazy manner.
     */
    private var slots: Array<AbstractSharedFlowSlot?>? = null

    /**
     * Number of allocated (active) slots.
     */
    private var nCollectors = 0

    /**
     * Observable number of collectors, created on first request.
     */
    val subscriptCount: StateFlow<Int>
        get() = synchronized(this) {
            // Created under the same lock that allocate and free take, so the starting count
            // matches nCollectors.
            var subscriptCountLocal = countState
            if (subscriptCountLocal == null) {
                subscriptCountLocal = SubscriptCount(nCollectors)
                countState = subscriptCountLocal
            }
            subscriptCountLocal
        }

    /**
     * State for [subscriptCount], lazily initialized.
     */
    private var countState: SubscriptCount? = null

    /**
     * Index at which the search for a free slot starts.
     */
    private var nextIndex = 0

    abstract fun createSlot(): AbstractSharedFlowSlot
    abstract fun createSlotArray(size: Int): Array<AbstractSharedFlowSlot?>

    fun allocate(): AbstractSharedFlowSlot {
        // Actually create slot under lock
        val subscriptCount: SubscriptCount?
        var slot: AbstractSharedFlowSlot
        synchronized(this) {
            // Create the slot array on first use, or double it when it is full
            var slots = slots
            if (slots == null) {
                // Start with two slots, will grow on demand
                slots = createSlotArray(2)
                this.slots = slots
            } else if (nCollectors >= slots.size) {
                // The array doubles when every slot is taken. For example, a third collector in a
                // 2-slot array copies it into 4 slots. The new entries are null and get a slot
                // from createSlot when needed.
                slots = slots.copyOf(slots.size * 2)
                this.slots = slots
            }
            // Try to allocate existing slot
            var index = nextIndex
            // The scan starts at nextIndex and wraps to 0. After growth the array is larger than
            // nCollectors, so a free slot exists.
            while (true) {
                slot = slots[index]
                    ?: createSlot().also { slots[index] = it } // if not found, then create one
                index++
                if (index >= slots.size) index = 0
                if (slot.allocate(this)) break // break when found and allocated free
                // Here the slot was not allocated and should be skipped
            }
            // The next search starts just after the slot taken here.
            nextIndex = index // update next index for future calls
            nCollectors++
            subscriptCount = countState
        }
        // increments count AFTER allocation outside of the synchronized block
        subscriptCount?.increment(1)
        return slot
    }

    fun free(slot: AbstractSharedFlowSlot) {
        // Release slot under lock
        val subscriptCount: SubscriptCount?
        val resumes: Array<Continuation<Unit>?>
        synchronized(this) {
            nCollectors--
            subscriptCount = countState
            // Once the last collector leaves, searching restarts from index 0.
            if (nCollectors == 0) nextIndex = 0
            resumes = slot.freeLocked(this)
        }
        // Continuations resume after the lock is released, so resumed code never runs while
        // holding it.
        for (cont in resumes) cont?.resumeWith(Result.success(Unit)) // outside of the lock
        // decrements count after resuming, outside of the synchronized block
        subscriptCount?.increment(-1)
    }

    /**
     * This is read without the lock.
     */
    fun numCollectors(): Int = nCollectors
}
