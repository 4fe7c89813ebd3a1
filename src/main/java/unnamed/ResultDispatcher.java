/*
 * Runnable that finishes delivering an activity result for a ResultRegistry, choosing its work by
 * kind. Kind 0 hands the payload's value to the callback registered under the request code's key,
 * or parks the value as a pending result when no callback is set. Any other kind reports a failed
 * intent-sender launch as result code 0, with an intent carrying the SendIntentException.
 */
package unnamed;

import android.content.Intent;
import android.content.IntentSender;

public final class ResultDispatcher implements Runnable {
    public final int requestCode;
    public final ResultRegistry registry;
    public final Object payload;
    public final byte kind;

    public ResultDispatcher(ResultRegistry registry, int requestCode, Object payload, byte kind) {
        this.kind = kind;
        this.registry = registry;
        this.requestCode = requestCode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        Object payload = this.payload;
        int requestCode = this.requestCode;
        ResultRegistry registry = this.registry;
        if (kind == 0) {
            Object result = ((ActivityHolder) payload).value;
            String key = (String) registry.keysByRequestCode.get(requestCode);
            if (key != null) {
                CallbackEntry entry = (CallbackEntry) registry.callbacksByKey.get(key);
                if ((entry != null ? entry.callback : null) == null) {
                    // No active callback: keep the result until one registers.
                    registry.pendingResults.remove(key);
                    registry.parsedPendingResults.put(key, result);
                } else {
                    ResultCallback callback = entry.callback;
                    // remove succeeds only for a key marked as launched, so each launch delivers
                    // at most once, and a key that was never launched delivers nothing.
                    if (registry.launchedKeys.remove(key)) {
                        callback.onResult(result);
                    }
                }
            }
        } else {
            registry.dispatchResult(requestCode, 0, new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", (IntentSender.SendIntentException) payload));
        }
    }
}
