/*
 * Gives each thread a ThreadHandle wrapping itself, created on the first call and stored in
 * CURRENT so later calls on that thread reuse it.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ThreadLocalRegistry {

    public static final ThreadLocal<ThreadHandleType> CURRENT = new ThreadLocal<>();

    public static @NotNull ThreadHandleType getCurrent() {
        @Nullable ThreadHandleType h = CURRENT.get();
        if (h == null) {
            h = new ThreadHandle(Thread.currentThread());
            CURRENT.set(h);
        }
        return h;
    }
}
