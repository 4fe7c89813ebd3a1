/*
 * Completes a TaskState with either a result or an exception, setting the fields under the task's
 * lock and then flushing its listeners, cast to TaskExecutor, after the lock is released.
 */
package unnamed;

public final class TaskCompletionSource {
    public final TaskState task;

    public TaskCompletionSource() {
        this.task = new TaskState();
    }

    public final void setException(ApiStatusException apiStatusException) {
        TaskState taskState = task;
        synchronized (taskState.lock) {
            // setException and setResult both go through checkNotComplete, so a second completion
            // is handled by that check, whereas trySetException tolerates it.
            taskState.checkNotComplete();
            taskState.complete = true;
            taskState.exception = apiStatusException;
        }
        ((TaskExecutor) taskState.listeners).flush(taskState);
    }

    public final void setResult(Object obj) {
        TaskState taskState = task;
        synchronized (taskState.lock) {
            taskState.checkNotComplete();
            taskState.complete = true;
            taskState.result = obj;
        }
        ((TaskExecutor) taskState.listeners).flush(taskState);
    }

    public final void trySetException(Exception exc) {
        TaskState taskState = task;
        hj.n(exc, "Exception must not be null");
        synchronized (taskState.lock) {
            // An already completed task is left unchanged.
            if (taskState.complete) {
                // Returning here also skips the listener flush, so only the call that actually
                // completes the task flushes.
                return;
            }
            taskState.complete = true;
            taskState.exception = exc;
        }
        ((TaskExecutor) taskState.listeners).flush(taskState);
    }
}
