/*
 * Wraps a Java Class as a Kotlin class provider for use when Kotlin reflection is not available,
 * as toString reports. Equality and hashing both go through hj.B of the wrapper, which keeps
 * equals and hashCode consistent. The static block pairs each function interface class listed
 * there with its position and passes the list to ListSorter.toMap.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class KotlinClassWrapper implements KotlinClassProvider {
   public final Class javaClass;

   public KotlinClassWrapper(Class javaClass) {
      this.javaClass = javaClass;
   }

   @Override
   public final Class getJavaClass() {
      return this.javaClass;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      // Only another KotlinClassWrapper can be equal; any other type, or null, gives false.
      if (other instanceof KotlinClassWrapper && hj.B(this).equals(hj.B((KotlinClassWrapper)other))) {
         same = true;
      } else {
         same = false;
      }

      return same;
   }

   @Override
   public final int hashCode() {
      return hj.B(this).hashCode();
   }

   @Override
   public final String toString() {
      return this.javaClass + " (Kotlin reflection is not available)";
   }

   static {
      // Positions run from 0 for Action to 22 for TwentyTwoArgFunction, in array order.
      Object[] functionClasses = new Class[]{Action.class, Mapper.class, SuspendFunction.class, ValueConsumer.class, FourArgFunction.class, FiveArgFunction.class, SixArgFunction.class, SevenArgFunction.class, EightArgFunction.class, NineArgFunction.class, TenArgFunction.class, ElevenArgFunction.class, TwelveArgFunction.class, ThirteenArgFunction.class, FourteenArgFunction.class, FifteenArgFunction.class, SixteenArgFunction.class, SeventeenArgFunction.class, EighteenArgFunction.class, NineteenArgFunction.class, TwentyArgFunction.class, TwentyOneArgFunction.class, TwentyTwoArgFunction.class};
      Iterable classes = ArrayUtils.asList(functionClasses);
      Collection pairs = (Collection) (new ArrayList(CollectionFactory.sizeOrDefault(classes)));
      Iterator iterator = classes.iterator();

      for(int index = 0; iterator.hasNext(); ++index) {
         Object next = iterator.next();
         // Guards against the int index wrapping negative past Integer.MAX_VALUE.
         if (index < 0) {
            throw new ArithmeticException("Index overflow has happened.");
         }
         Class type = (Class) next;
         Integer position = index;
         pairs.add(new SurahAyahPair(type, position));
      }

      ListSorter.toMap((List)pairs);
   }
}
