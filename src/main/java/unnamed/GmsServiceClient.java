/*
 * Abstract subclass of a whose constructor passes null or zero for all six superclass arguments.
 */
package unnamed;

public abstract class GmsServiceClient extends com.google.android.gms.common.internal.a {
   protected GmsServiceClient() {
      super(null, null, 0, null, null, null);
   }
}
