/*
 * Walks either a ReadOnlyList (kind 0) or an Object array (any other kind) with a single advancing
 * index, and refuses removal in both modes.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ReadOnlyIterator implements Iterator, ReadOnlyMarker {
   public int index;
   public final byte kind;
   public final Object source;

   public ReadOnlyIterator(Object[] array) {
      this.kind = 1;
      // Only the array constructor rejects null, through getClass; the list constructor stores its
      // argument unchecked.
      array.getClass();
      this.source = array;
   }

   @Override
   public final boolean hasNext() {
      byte kindVal = kind;
      boolean result = false;
      Object src = source;
      switch (kindVal) {
         case 0:
            if (index < ((ReadOnlyList) src).getSize()) {
               result = true;
            }

            return result;
         default:
            if (index < ((Object[]) src).length) {
               result = true;
            }
            return result;
      }
   }

   @Override
   public final Object next() {
      byte kindVal = kind;
      Object src = source;
      switch (kindVal) {
         case 0:
            // List mode checks bounds before reading, while array mode relies on the array access
            // itself failing.
            if (!this.hasNext()) {
               throw new NoSuchElementException();
            } else {
               return ((ReadOnlyList) src).get(index++);
            }
         default:
            try {
               return ((Object[]) src)[index++];
            } catch (ArrayIndexOutOfBoundsException e) {
               // The index is rolled back so it stays at the length: for a two-element array, a
               // third next moves it to 3, fails and restores 2, and every later call fails the
               // same way.
               --index;
               throw new NoSuchElementException(e.getMessage());
            }
      }
   }

   @Override
   public final void remove() {
      switch (kind) {
         case 0:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         default:
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
      }
   }

   public ReadOnlyIterator(ReadOnlyList list) {
      this.kind = (byte) 0;
      this.source = list;
   }
}
