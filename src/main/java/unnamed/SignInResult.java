/*
 * Callback whose kind byte decides what target holds: 0 a list, 1 an activity holder, 2 a task
 * name. The done flag tracks completion.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;
import java.util.Collections;

public final class SignInResult implements Callback {
   public final byte kind;
   public boolean done;
   public final Object target;

   public SignInResult() {
      this.kind = 0;
      this.done = true;
      this.target = Collections.singletonList((Object)null);
   }

   @Override
   public final void onResult(Object result) {
      // Valid only for kind 1, because target must be an ActivityHolder whose owner is the sign-in
      // activity. The activity hands back the result code and data held in its D and E fields,
      // finishes, and the callback is marked done.
      ActivityHolder r = (ActivityHolder)this.target;
      Void v = (Void)result;
      SignInHubActivity activity = (SignInHubActivity)r.owner;
      activity.setResult(activity.D, activity.E);
      activity.finish();
      this.done = true;
   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 1:
            return ((ActivityHolder)this.target).toString();
         default:
            return super.toString();
      }
   }

   /**
    * The host argument is not stored.
    */
   public SignInResult(Host host, ActivityHolder r) {
      this.kind = 1;
      this.done = false;
      this.target = r;
   }

   public SignInResult(String taskName, boolean b) {
      this.kind = 2;
      this.target = taskName;
      this.done = b;
   }

   public SignInResult(ArrayList failedSurahs) {
      this.kind = 0;
      this.done = false;
      this.target = failedSurahs;
   }
}
