/*
 * Releases a Mutex on behalf of its owner once an operation finishes or fails. invoke clears the
 * OWNER slot and then unlocks, while onFailure only unlocks. Both return UnitValue.INSTANCE.
 */
package unnamed;

import java.io.Serializable;

public final class ResultCleaner implements ProgressListener, FailureHandler {
   public final Mutex owner;

   public ResultCleaner(Mutex owner, Resumable resumable) {
      this.owner = owner;
   }

   @Override
   public final Object invoke(Serializable error, Object unit, Object context) {
      Throwable cause = (Throwable)error;
      UnitValue result = (UnitValue)unit;
      ExecutionContext executionContext = (ExecutionContext)context;
      // The owner slot is cleared before unlock, so the released lock no longer records this
      // owner.
      Mutex.OWNER.set(this.owner, null);
      this.owner.unlock(null);
      return UnitValue.INSTANCE;
   }

   @Override
   public final Object onFailure(Object error) {
      Throwable cause = (Throwable)error;
      this.owner.unlock(null);
      return UnitValue.INSTANCE;
   }
}
