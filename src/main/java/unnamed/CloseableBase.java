/*
 * Abstract CacheBase subclass adding Closeable; subclasses must supply close.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableBase extends CacheBase implements Closeable, AutoCloseable {
   static {
      // Makes sure the parent's shared key is initialized first.
      KEY.getClass();
   }
}
