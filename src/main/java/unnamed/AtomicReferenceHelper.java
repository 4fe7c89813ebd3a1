/*
 * Performs the atomic field updates of AtomicHelper through reflective field updaters passed in at
 * construction. The three cas methods share one loop: attempt compareAndSet, return true on
 * success, and try again only while the field still reads the expected reference, so false means
 * the field now holds something else. The two setters use lazySet, an ordered store whose
 * visibility to other threads may be delayed.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class AtomicReferenceHelper extends AtomicHelper
{
    public final AtomicReferenceFieldUpdater firstUpdater;
    public final AtomicReferenceFieldUpdater itemUpdater;
    public final AtomicReferenceFieldUpdater nextUpdater;
    public final AtomicReferenceFieldUpdater statusUpdater;
    public final AtomicReferenceFieldUpdater waitersUpdater;

    /**
     * Parameter order is waiters, next, first, status, item, which differs from the field order,
     * so callers must match it.
     */
    public AtomicReferenceHelper(AtomicReferenceFieldUpdater waitersUpdater, AtomicReferenceFieldUpdater nextUpdater, AtomicReferenceFieldUpdater firstUpdater, AtomicReferenceFieldUpdater statusUpdater, AtomicReferenceFieldUpdater itemUpdater)
    {
        this.waitersUpdater = waitersUpdater;
        this.nextUpdater = nextUpdater;
        this.firstUpdater = firstUpdater;
        this.statusUpdater = statusUpdater;
        this.itemUpdater = itemUpdater;
    }

    @Override
    public final boolean casStatus(ResultFuture future, WaiterState expected)
    {
        AtomicReferenceFieldUpdater updater;
        do
        {
            updater = this.statusUpdater;
            // The stored value is always WaiterState.SENTINEL; only the expected value comes from
            // the caller.
            if (updater.compareAndSet(future, expected, WaiterState.SENTINEL))
            {
                return true;
            }
        }
        while (updater.get(future) == expected);

        return false;
    }

    @Override
    public final boolean casItem(ResultFuture future, Object expected, Object update)
    {
        AtomicReferenceFieldUpdater updater;
        do
        {
            updater = this.itemUpdater;
            if (updater.compareAndSet(future, expected, update))
            {
                return true;
            }
        }
        while (updater.get(future) == expected);

        return false;
    }

    @Override
    public final boolean casWaiter(ResultFuture future, WaiterNode expected, WaiterNode update)
    {
        AtomicReferenceFieldUpdater updater;
        do
        {
            // Swaps the field behind firstUpdater, not waitersUpdater.
            updater = this.firstUpdater;
            if (updater.compareAndSet(future, expected, update))
            {
                return true;
            }
        }
        while (updater.get(future) == expected);

        return false;
    }

    @Override
    public final void setNext(WaiterNode node, WaiterNode next)
    {
        this.nextUpdater.lazySet(node, next);
    }

    @Override
    public final void setThread(WaiterNode node, Thread thread)
    {
        this.waitersUpdater.lazySet(node, thread);
    }
}
