/*
 * Holds one current value in a volatile field that is read and written through Unsafe at a field
 * offset, and lets collectors suspend until that value changes. Each collector takes a Slot whose
 * ref is null when free, PENDING when waiting, a continuation when suspended, or TOMBSTONE when
 * already woken. setValue stores the value and wakes every slot. An odd emissionCount means a wake
 * pass is running, and each overlapping setValue adds 2 so that the running caller repeats its
 * pass.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.FlowCollector

class StateFlowImpl<T>(initialState: Any) : FlowCollector<T> {
    @Volatile private var `_state$volatile`: Any?
    var slots: Array<Slot?>? = null
    /**
     * This counts the slots currently held by collectors.
     */
    var waiterCount = 0
    var nextSlot = 0
    /**
     * Its parity marks whether a wake pass is running.
     */
    var emissionCount = 0

    init { `_state$volatile` = initialState }

    /**
     * The NULL sentinel is mapped back to a real null.
     */
    val value: T
        get() = UnsafeHolder.unsafe.getObjectVolatile(this, STATE_OFFSET).let { if (it === FlowSymbols.NULL) null else it } as T

    override suspend fun emit(value: T) { setValue(value ?: FlowSymbols.NULL) }

    suspend fun collect(collector: FlowCollector<T>): Nothing {
        val s = allocSlot()
        try {
            var last: Any? = null
            while (true) {
                currentCoroutineContext().ensureActive()
                val newState = UnsafeHolder.unsafe.getObjectVolatile(this, STATE_OFFSET)
                // The first pass always emits, and later passes emit only when the state is not
                // equal to the last one emitted.
                if (last == null || last != newState) { collector.emit(newState.let { if (it === FlowSymbols.NULL) null else it } as T); last = newState }
                // suspend until setValue marks this slot, unless it already did
                if (s.ref.getAndSet(FlowSymbols.PENDING) !== FlowSymbols.TOMBSTONE) suspendCancellableCoroutine<Unit> { k -> while (!s.ref.compareAndSet(FlowSymbols.PENDING, k)) { if (s.ref.get() !== FlowSymbols.PENDING) { k.resume(Unit); break } } }
            }
        } finally { releaseSlot(s) }
    }

    private fun allocSlot(): Slot = synchronized(this) {
        var a = slots ?: Array<Slot?>(2) { null }.also { slots = it }
        // The array doubles (2 becomes 4) once every slot is held, which ensures a free slot
        // exists so the search below ends.
        if (waiterCount >= a.size) { a = a.copyOf(a.size shl 1); slots = a }
        var idx = nextSlot; val s: Slot
        // The search goes round-robin from nextSlot, creating slots lazily, and takes the first
        // one whose ref is null.
        while (true) { var c = a[idx]; if (c == null) { c = Slot(); a[idx] = c }; idx += 1; if (idx >= a.size) idx = 0; if (c.ref.get() == null) { s = c; break } }
        // The slot starts PENDING, which marks it as held, so the first wait suspends until
        // setValue wakes it.
        s.ref.set(FlowSymbols.PENDING); nextSlot = idx; waiterCount += 1; s
    }

    /**
     * Setting ref back to null frees the slot for a later allocSlot.
     */
    fun releaseSlot(s: Slot) { synchronized(this) { waiterCount -= 1; if (waiterCount == 0) nextSlot = 0; s.ref.set(null) } }

    fun setValue(o: Any) {
        var prev = 0; var snap: Array<Slot?>? = null
        synchronized(this) {
            // A value equal to the current one returns without waking anyone.
            if (UnsafeHolder.unsafe.getObjectVolatile(this, STATE_OFFSET) == o) return
            UnsafeHolder.unsafe.putObjectVolatile(this, STATE_OFFSET, o); prev = emissionCount
            // an odd count means another caller is already waking the slots
            if (prev and 1 != 0) { emissionCount = prev + 2; return }
            // An even count makes this caller the waker, and the count becomes odd, for example 4
            // to 5.
            prev += 1; emissionCount = prev; snap = slots
        }
        // If the count is still the same (5), it becomes 6 and the pass ends, but if a concurrent
        // set raised it to 7, the pass runs again over a fresh snapshot.
        do { snap?.forEach { s -> if (s != null) wake(s.ref) }; synchronized(this) { val c = emissionCount; if (c == prev) { emissionCount = prev + 1; return }; prev = c; snap = slots } } while (true)
    }

    /**
     * PENDING becomes TOMBSTONE so the collector skips its next suspension, a continuation is
     * swapped back to PENDING and resumed, null and TOMBSTONE need nothing, and a CAS that loses a
     * race re-reads the ref and tries again.
     */
    private fun wake(ref: AtomicReference<Any?>) { retry@ while (true) { val i = ref.get() ?: return; if (i === FlowSymbols.TOMBSTONE) return; if (i === FlowSymbols.PENDING) { while (!ref.compareAndSet(i, FlowSymbols.TOMBSTONE)) { if (ref.get() !== i) continue@retry } ; return }; while (true) { if (ref.compareAndSet(i, FlowSymbols.PENDING)) { (i as CancellableContinuation<Unit>).resume(Unit); return }; if (ref.get() !== i) break } } }

    companion object {
        /**
         * This string must match the declared field name, or the lookup throws when the class
         * initializes.
         */
        val STATE_OFFSET = UnsafeHolder.unsafe.objectFieldOffset(StateFlowImpl::class.java.getDeclaredField("_state\$volatile"))
    }
}
