/*
 * Runs one piece of work off the calling thread: a mode-0 instance queues a mode-1 copy on a
 * one-thread executor, and that copy makes the bj.L call with the stored context.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class DelayedStarter implements Runnable {
    public final byte mode;
    public final Context context;

    public DelayedStarter(Context context, byte mode) {
        this.mode = mode;
        this.context = context;
    }

    // Mode 0 hands the work to a single background thread, any other mode does the work.
    @Override
    public final void run() {
        byte mode = this.mode;
        Context context = this.context;
        switch (mode) {
            case 0:
                TimeUnit timeUnit = TimeUnit.MILLISECONDS;
                LinkedBlockingQueue<Runnable> linkedBlockingQueue = new LinkedBlockingQueue<>();
                // With core size 0, at most one thread and an unbounded queue, the executor starts
                // a single worker for the queued task; the executor itself is not kept.
                new ThreadPoolExecutor(0, 1, 0L, timeUnit, linkedBlockingQueue).execute(new DelayedStarter(context, (byte) 1));
                return;
            default:
                bj.L(context, new w8(), bj.i, false);
                return;
        }
    }
}
