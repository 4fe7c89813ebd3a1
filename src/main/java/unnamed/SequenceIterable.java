/*
 * Wraps a SequenceSource as an Iterable, returning a new ChunkIterator over it on each iterator()
 * call.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterable implements Iterable, ReadOnlyMarker {
   public final SequenceSource source;

   public SequenceIterable(SequenceSource source) {
      this.source = source;
   }

   @Override
   public Iterator iterator() {
      return new ChunkIterator(this.source);
   }
}
