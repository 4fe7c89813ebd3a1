/*
 * Finds Throwable's public addSuppressed method that takes a single Throwable, once, while the
 * class initializes, and keeps it in a static field, or null when no such method exists.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class SuppressedExceptionMethods {
   public static final Method addSuppressedMethod;

   static {
      // getMethods lists public methods, including inherited ones.
      Method[] methods = Throwable.class.getMethods();
      methods.getClass();
      int count = methods.length;
      int index = 0;
      Method candidate = null;

      while (true) {
         if (index >= count) {
            // Reaching the end without a match leaves the field null, so callers must handle that.
            candidate = null;
            break;
         }

         candidate = methods[index];
         if (RuntimeChecks.areEqual(candidate.getName(), "addSuppressed")) {
            Class[] parameterTypes = candidate.getParameterTypes();
            parameterTypes.getClass();
            Object firstParameter;
            // A method counts only when it has exactly one parameter and that parameter is
            // Throwable itself.
            if (parameterTypes.length != 1) {
               firstParameter = null;
            } else {
               firstParameter = parameterTypes[0];
            }

            if (RuntimeChecks.areEqual(firstParameter, Throwable.class)) {
               break;
            }
         }

         ++index;
      }

      addSuppressedMethod = candidate;
      int total = methods.length;
      index = 0;

      // Looks up getSuppressed as well; the result is not kept.
      while (true) {
         if (index >= total) {
            break;
         }

         if (RuntimeChecks.areEqual(methods[index].getName(), "getSuppressed")) {
            break;
         }

         ++index;
      }
   }
}
