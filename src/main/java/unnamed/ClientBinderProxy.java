/*
 * Passes the binder, descriptor and variant byte unchanged to BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class ClientBinderProxy extends BinderProxy {
   public ClientBinderProxy(IBinder binder, String descriptor, byte variant) {
      super(binder, descriptor, variant);
   }
}
