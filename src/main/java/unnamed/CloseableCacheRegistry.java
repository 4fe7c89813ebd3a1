/*
 * Keeps CacheEntry objects in insertion order and tears them all down. closeAll closes every value
 * in each entry's map and every closeable in its list, each under that collection's own lock. It
 * then clears the entry and, after all entries are done, empties the registry.
 */
package unnamed;

import java.io.Closeable;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class CloseableCacheRegistry {
   public final LinkedHashMap caches = new LinkedHashMap();

   public final void closeAll() {
      Iterator entries = this.caches.values().iterator();

      while (entries.hasNext()) {
         CacheEntry entry = (CacheEntry)entries.next();
         entry.getClass();
         synchronized(entry.map) {
            Iterator values = entry.map.values().iterator();

            while (values.hasNext()) {
               CacheEntry.closeQuietly(values.next());
            }
         }

         synchronized(entry.closeables) {
            Iterator closeables = entry.closeables.iterator();

            while (closeables.hasNext()) {
               CacheEntry.closeQuietly((Closeable)closeables.next());
            }
         }

         // The entry is cleared only after both locks have been released.
         entry.clear();
      }

      // Emptying the map last leaves the registry empty but still usable.
      this.caches.clear();
   }
}
