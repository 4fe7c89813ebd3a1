/*
 * Holds one current value that many suspended collectors follow, so each collector sees the latest
 * value rather than every value. emit stores the value through updateState, with null kept as the
 * CoroutineInternals.NULL marker; updateState skips equal values and signals every collector slot.
 * collect takes a slot, emits whenever the value changed, and parks on the slot until it is
 * signalled. A slot's atomic state is null when free, NONE when idle, PENDING when a signal is
 * waiting, or the parked continuation; allocation, freeing and the generation counter are guarded
 * by this object's monitor.
 */
package unnamed

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class StateFlowSlot(value: Any?) :
    FlowCollector<Any?> {
    // Read and written only through Unsafe at STATE_OFFSET.
    @Suppress("unused")
    @Volatile
    private var `_state$volatile`: Any? = value

    /**
     * Starts at 2 entries and doubles in allocateSlot; created entries stay in place and are
     * reused after freeSlot.
     */
    var slots: Array<CollectorSlot?>? = null // allocated when needed

    /** Number of allocated (!free) slots. */
    var slotCount = 0

    /** Index where the search for the next free slot starts. */
    var slotHead = 0

    /** Update sequence number; odd while an update is notifying the slots. */
    var generation = 0

    /** The current value; the NULL marker is reported as null. */
    val value: Any?
        get() {
            val state = UnsafeAccess.unsafe.getObjectVolatile(this, STATE_OFFSET)
            return if (state === CoroutineInternals.NULL) null else state
        }

    override fun emit(value: Any?) {
        updateState(value ?: CoroutineInternals.NULL)
    }

    suspend fun collect(collector: FlowCollector<Any?>) {
        val slot = allocateSlot()

        try {
            val job = currentCoroutineContext()[Job]
            var oldState: Any? = null // previously emitted state (null -- nothing emitted yet)
            // The loop is arranged so that it starts delivering current value without waiting first
            while (true) {
                val newState = UnsafeAccess.unsafe.getObjectVolatile(this, STATE_OFFSET)
                if (job != null && !job.isActive) {
                    throw job.getCancellationException()
                }
                // On the first pass oldState is null, so the current value is always delivered;
                // after that a value equal by equals to the last one delivered is skipped.
                if (oldState == null || oldState != newState) { // old value was not emitted yet
                    collector.emit(if (newState === CoroutineInternals.NULL) null else newState)
                    oldState = newState
                }
                // Take a pending signal, otherwise wait for the next one
                if (slot.state.getAndSet(SlotStates.NONE) !== SlotStates.PENDING) {
                    suspendCancellableCoroutine<Unit> { cont ->
                        while (!slot.state.compareAndSet(SlotStates.NONE, cont)) {
                            if (slot.state.get() !== SlotStates.NONE) {
                                cont.resume(Unit)
                                break
                            }
                        }
                    }
                }
            }
        } finally {
            // Runs on cancellation and on collector exceptions too, so the slot always returns to
            // the free state.
            freeSlot(slot)
        }
    }

    private fun allocateSlot(): CollectorSlot = synchronized(this) {
        // If the current number of slots is insufficient, grow the slots array.
        var curSlots = slots
        if (curSlots == null) {
            curSlots = arrayOfNulls(2)
            slots = curSlots
        } else if (slotCount >= curSlots.size) {
            curSlots = curSlots.copyOf(curSlots.size shl 1)
            slots = curSlots
        }
        // Scan from `slotHead` until a free slot is found, creating missing slots on the way.
        var index = slotHead
        var slot: CollectorSlot
        do {
            // Growth keeps slotCount below the array size, so the wrapping scan always reaches a
            // slot whose state is null.
            slot = curSlots[index] ?: CollectorSlot().also { curSlots[index] = it }
            index++
            if (index >= curSlots.size) index = 0
        } while (slot.state.get() != null)
        slot.state.set(SlotStates.NONE)
        slotHead = index
        slotCount++
        slot
    }

    fun freeSlot(slot: CollectorSlot) {
        synchronized(this) {
            slotCount--
            if (slotCount == 0) slotHead = 0
            slot.state.set(null)
        }
    }

    /*
     * All mutations are synchronized using StateFlowSlot.this lock
     */
    @Suppress("UNCHECKED_CAST")
    fun updateState(newState: Any?) {
        var curSlots: Array<CollectorSlot?>?
        var curGeneration: Int
        synchronized(this) {
            val unsafe = UnsafeAccess.unsafe
            // Equal values are dropped here, so collectors are signalled only on a real change.
            if (unsafe.getObjectVolatile(this, STATE_OFFSET) == newState) return
            unsafe.putObjectVolatile(this, STATE_OFFSET, newState)
            curGeneration = generation
            if ((curGeneration and 1) != 0) { // update is already in process
                // Let the running update see that the state has changed
                generation = curGeneration + 2
                return
            }
            // Example: generation 0 becomes 1 here; an update arriving meanwhile sees 1, stores
            // its value, sets 3 and returns; the check below then sees 3, not 1, signals again,
            // and finally sets 4.
            curGeneration++
            generation = curGeneration // odd: update in process
            curSlots = slots
        }
        while (true) {
            // Signal every allocated slot: mark it pending or resume its waiting collector
            curSlots?.forEach { slot ->
                if (slot == null) return@forEach
                val state = slot.state
                while (true) {
                    // A null state means the slot was freed, so it needs no signal.
                    val current = state.get() ?: break
                    if (current === SlotStates.PENDING) break
                    if (current === SlotStates.NONE) {
                        if (state.compareAndSet(current, SlotStates.PENDING)) break
                    } else if (state.compareAndSet(current, SlotStates.NONE)) {
                        (current as CancellableContinuation<Unit>).resume(Unit)
                        break
                    }
                }
            }
            // Finish unless another update happened meanwhile
            synchronized(this) {
                val current = generation
                if (current == curGeneration) {
                    generation = curGeneration + 1
                    return
                }
                curSlots = slots
                curGeneration = current
            }
        }
    }

    companion object {
        /**
         * Offset used for the Unsafe volatile reads and writes; it depends on the backing field
         * being named exactly _state$volatile.
         */
        @JvmField
        val STATE_OFFSET: Long =
            UnsafeAccess.unsafe.objectFieldOffset(StateFlowSlot::class.java.getDeclaredField("_state\$volatile"))
    }
}
