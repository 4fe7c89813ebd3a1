/*
 * A Comparator over Comparable values with two shared instances: ascending uses natural order and
 * descending swaps the operands. reversed returns the opposite shared instance.
 */
package unnamed;

import java.util.Comparator;

public final class OrderComparator implements Comparator {

   public static final OrderComparator ascending = new OrderComparator((byte)0);
   public static final OrderComparator descending = new OrderComparator((byte)1);
   // 0 compares in natural order, any other value in reverse order
   public final byte order;

   public OrderComparator(byte flag) {
      this.order = flag;
   }

   @Override
   public final Comparator reversed() {
      // Any nonzero order counts as descending, so reversing it returns ascending.
      switch (order){
      case 0: return descending;
      default: return ascending;
      }
   }

   @Override
   public final int compare(Object first, Object second) {
      Comparable left;
      Comparable right;

      switch (order){
       case 0: left = (Comparable) first;
              right = (Comparable) second;
              return left.compareTo(right);
       default: left = (Comparable) first;
                right = (Comparable) second;
                // Swapping operands, rather than negating a result, still reverses correctly when
                // compareTo returns Integer.MIN_VALUE. A non-Comparable argument throws
                // ClassCastException at the cast.
                return right.compareTo(left);
      }
   }


}
