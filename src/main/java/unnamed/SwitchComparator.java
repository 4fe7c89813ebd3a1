/*
 * Compares values of several types in one class, with the kind byte set at construction picking
 * the rule. Kinds 0 and 3 order Scope objects by their d field, kind 1 orders strings from the
 * fifth character on, kind 2 puts IPv4 addresses before other addresses, and any other kind orders
 * map entries by their keys. SCOPE_COMPARATOR is a shared kind 0 instance.
 */
package unnamed;

import com.google.android.gms.common.api.Scope;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;
import java.util.Map;
import java.util.Objects;

public final class SwitchComparator implements Comparator {
   public static final SwitchComparator SCOPE_COMPARATOR = new SwitchComparator((byte)0);
   public final byte kind;

   public SwitchComparator(byte kind) {
      this.kind = kind;
   }

   @Override
   public final int compare(Object first, Object second) {
      byte kind = this.kind;
      int result = 0;
      byte greater = 1;
      switch (kind) {
         case 0:
            Scope scope = (Scope)first;
            Scope otherScope = (Scope)second;
            return scope.d.compareTo(otherScope.d);
         case 1:
            String left = (String)first;
            String right = (String)second;
            // Throws NullPointerException if either string is null.
            left.getClass();
            right.getClass();
            int limit = Math.min(left.length(), right.length());

            int index;
            // the first four characters are not compared
            for(index = 4; index < limit; ++index) {
               char leftChar = left.charAt(index);
               char rightChar = right.charAt(index);
               if (leftChar != rightChar) {
                  // The first differing position decides through hj.q; a result of zero or more
                  // still returns 1, so no tie is reported there.
                  if (hj.q(leftChar, rightChar) >= 0) {
                     return greater;
                  }

                  return -1;
               }
            }

            // With no difference up to the shorter length, the shorter string sorts first; strings
            // of four characters or fewer reach here at once and compare by length only, so "abc"
            // sorts before "abcd".
            index = left.length();
            limit = right.length();
            if (index == limit) {
               return 0;
            }

            if (index < limit) {
               return -1;
            }
            return greater;
         case 2:
            boolean firstNotV4;
            if (!((InetAddress)first instanceof Inet4Address)) {
               firstNotV4 = true;
            } else {
               firstNotV4 = false;
            }

            Integer firstRank = firstNotV4 ? 1 : 0;
            boolean secondNotV4;
            if (!((InetAddress)second instanceof Inet4Address)) {
               secondNotV4 = true;
            } else {
               secondNotV4 = false;
            }

            Integer secondRank = secondNotV4 ? 1 : 0;
            // Boxed 0 and 1 come from Integer's cache, so this identity test compares values; two
            // addresses of the same family fall through to return 0.
            if (firstRank != secondRank) {
               return firstRank.compareTo(secondRank);
            }
            break;
         case 3:
            Scope leftScope = (Scope)first;
            Scope rightScope = (Scope)second;
            return leftScope.d.compareTo(rightScope.d);
         default:
            Map.Entry entry = (Map.Entry)first;
            Map.Entry otherEntry = (Map.Entry)second;
            Objects.requireNonNull(entry);
            Objects.requireNonNull(otherEntry);
            Object key = entry.getKey();
            Object otherKey = otherEntry.getKey();
            Comparable comparable = (Comparable)key;
            Comparable otherComparable = (Comparable)otherKey;
            comparable.getClass();
            otherComparable.getClass();
            return comparable.compareTo(otherComparable);
      }

      return result;
   }
}
