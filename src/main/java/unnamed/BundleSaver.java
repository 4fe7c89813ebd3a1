/*
 * Produces a saved-state Bundle, with the kind byte choosing how payload is treated. Kind 0 saves
 * an activity result registry, kind 1 sends ON_STOP for a sign-in activity and returns an empty
 * Bundle, and any other kind asks a ServiceProvider.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import java.util.ArrayList;

public final class BundleSaver implements BundleSource {
   public final byte kind;
   public final Object payload;

   public BundleSaver(Object payload, byte kind) {
      this.kind = kind;
      this.payload = payload;
   }

   @Override
   public final Bundle saveState() {
      byte kind = this.kind;
      Object payload = this.payload;
      switch(kind) {
         case 0:
            ComponentActivityHolder holder = (ComponentActivityHolder)payload;
            Bundle state = new Bundle();
            ActivityResultRegistry registry = holder.resultRegistry;
            registry.getClass();
            // Codes and keys come from registry.b's values and keySet one after the other, so both
            // lists follow that map's iteration order; all four stored values are copies.
            state.putIntegerArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_RCS", new ArrayList(registry.b.values()));
            state.putStringArrayList("KEY_COMPONENT_ACTIVITY_REGISTERED_KEYS", new ArrayList(registry.b.keySet()));
            state.putStringArrayList("KEY_COMPONENT_ACTIVITY_LAUNCHED_KEYS", new ArrayList(registry.d));
            state.putBundle("KEY_COMPONENT_ACTIVITY_PENDING_RESULT", new Bundle(registry.g));
            return state;
         case 1:
            SignInHubActivity activity = (SignInHubActivity)payload;

            // Busy-waits until SignInHubActivity.i returns false for the client, then dispatches
            // ON_STOP.
            while(SignInHubActivity.i(((ClientHolder)activity.v.holder).client)) {
            }

            activity.w.handleEvent(LifecycleEvent.ON_STOP);
            return new Bundle();
         default:
            return ((ServiceProvider)payload).createBundle();
      }
   }
}
