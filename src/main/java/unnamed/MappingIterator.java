/*
 * Iterates a SequenceSource lazily: each next() call takes the next element of the source's base
 * and maps it through the source's mapper. remove is refused because the view is read-only.
 */
package unnamed;

import java.util.Iterator;

public final class MappingIterator implements Iterator, ReadOnlyMarker {
   public final SequenceSource source;
   public final Iterator delegate;

   public MappingIterator(SequenceSource source) {
      this.source = source;
      SequenceSource base = (SequenceSource)source.base;
      // Iteration runs over the source's base, not the source itself.
      this.delegate = new IndexIterator(base);
   }

   @Override
   public boolean hasNext() {
      return this.delegate.hasNext();
   }

   @Override
   public Object next() {
      // The mapper runs once on each next() call; hasNext never calls it.
      return ((Mapper)this.source.mapper).map(this.delegate.next());
   }

   @Override
   public void remove() {
      throw new UnsupportedOperationException("Operation is not supported for read-only collection");
   }
}
