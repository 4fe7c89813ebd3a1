/*
 * Wraps a ScopedAction so that each run holds the shared mutex and waits for every coroutine the
 * action starts in its own scope.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CoroutineWrapper(
    private val lock: Mutex,
    private val sharedAction: ScopedAction
) {
    // Runs the action in its own child scope while holding the lock.
    fun run(): suspend CoroutineScope.() -> Unit = {
        lock.withLock {
            // coroutineScope returns only after all children launched by the action finish, so the
            // lock covers their work too.
            coroutineScope {
                sharedAction.execute(this)
            }
        }
    }
}
