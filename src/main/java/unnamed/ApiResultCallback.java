/*
 * Carries the TaskCompletionSource for an API call: execute runs deliverResult, and any failure is
 * passed to resultHolder.c, with a Status first wrapped in ApiStatusException.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

public final class ApiResultCallback extends ApiCallResult {
   public final TaskCompletionSource resultHolder;

   public ApiResultCallback(TaskCompletionSource resultHolder) {
      super(4);
      this.resultHolder = resultHolder;
   }

   @Override
   public final void reportFailure(Status status) {
      ApiStatusException exception = new ApiStatusException(status);
      this.resultHolder.c(exception);
   }

   @Override
   public final void reportException(RuntimeException exception) {
      this.resultHolder.c(exception);
   }

   @Override
   public final void execute(ApiClientRequest request) throws DeadObjectException {
      try {
         // lets the checked remote exceptions below be caught
         if (false) {
            throw (DeadObjectException) null;
         }
         this.deliverResult(request);
      } catch (DeadObjectException e) {
         reportFailure(ApiExceptionMapper.toStatus(e));
         throw e;
      } catch (RemoteException e) {
         reportFailure(ApiExceptionMapper.toStatus(e));
      } catch (RuntimeException e) {
         this.resultHolder.c(e);
      }

   }

   public final void deliverResult(ApiClientRequest request) {
      // Only when registrations had no value for the null key is the task completed with FALSE;
      // otherwise ApiAssertions.fail is called.
      Object removed = request.registrations.remove((Object)null);
      if (removed == null) {
         TaskCompletionSource source = this.resultHolder;
         Boolean result = Boolean.FALSE;
         TaskState task = source.a;
         synchronized (task.lock) {
            // A task that is already complete keeps its first result.
            if (task.complete) {
               return;
            }

            task.complete = true;
            task.result = result;
         }

         ((TaskExecutor)task.executor).dispatch(task);
      } else {
         ApiAssertions.fail();
      }
   }
}
