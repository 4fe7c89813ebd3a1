/*
 * Decides for each observer class whether lifecycle callbacks are delivered reflectively (type 1)
 * or through generated adapter constructors (type 2), and caches both answers in static maps.
 * generatedAdapters maps a class to its type, and interfaceHierarchy maps a type-2 class to its
 * adapter constructors. A class's own adapter wins. Otherwise annotated methods force type 1, and
 * failing that the answer is built recursively from the superclass and interfaces that are
 * observers.
 */
package unnamed;

import androidx.lifecycle.GeneratedAdapter;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class ObserverRegistry {
   public static final HashMap generatedAdapters = new HashMap();
   public static final HashMap interfaceHierarchy = new HashMap();

   public static GeneratedAdapter instantiate(Constructor constructor, Object observer) {
      try {
         return (GeneratedAdapter) constructor.newInstance(observer);
      } catch (IllegalAccessException cause) {
         // Each reflective failure is rethrown as an unchecked RuntimeException; for
         // InvocationTargetException the cause wraps what the constructor threw.
         throw new RuntimeException(cause);
      } catch (InstantiationException cause) {
         throw new RuntimeException(cause);
      } catch (InvocationTargetException cause) {
         throw new RuntimeException(cause);
      }
   }

   // Returns 1 for reflective callbacks, 2 when adapter constructors are known.
   public static int resolveCallbackType(Class klass) {
      HashMap callbackTypes = generatedAdapters;
      Integer cached = (Integer)callbackTypes.get(klass);
      if (cached != null) {
         return cached;
      }
      // Anonymous and local classes have no canonical name, so they skip the adapter lookup and
      // are cached as type 1.
      String canonicalName = klass.getCanonicalName();
      int type = 1;
      if (canonicalName != null) {
         List adapters = null;
         AccessibleObject constructor;
         try {
            Package klassPackage = klass.getPackage();
            String adapterName = klass.getCanonicalName();
            String packageName;
            if (klassPackage != null) {
               packageName = klassPackage.getName();
            } else {
               packageName = "";
            }

            packageName.getClass();
            // The package and its dot are stripped, then nested dots become underscores. For
            // example, com.a.Outer.Inner in package com.a gives Outer.Inner, then
            // Outer_Inner_LifecycleAdapter, loaded as com.a.Outer_Inner_LifecycleAdapter with a
            // constructor taking klass.
            if (packageName.length() != 0) {
               adapterName.getClass();
               adapterName = adapterName.substring(packageName.length() + 1);
            }

            adapterName.getClass();
            adapterName = StringComparisonsKt.replace(adapterName, ".", "_").concat("_LifecycleAdapter");
            constructor = Class.forName(packageName.length() != 0 ? packageName + "." + adapterName : adapterName)
                  .getDeclaredConstructor(klass);
            if (!constructor.isAccessible()) {
               constructor.setAccessible(true);
            }
         } catch (ClassNotFoundException e) {
            // A missing adapter class falls back to method scanning, but an adapter lacking that
            // constructor is an error.
            constructor = null;
         } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
         }

         HashMap constructors = interfaceHierarchy;
         if (constructor != null) {
            constructors.put(klass, ListUtils2.listOf(constructor));
            type = 2;
         } else {
            CallbackInfoCache cache = CallbackInfoCache.INSTANCE;
            HashMap hasAnnotations = cache.hasLifecycleMethods;
            Boolean known = (Boolean)hasAnnotations.get(klass);
            boolean annotated;
            // The scan result is cached per class. The first annotated method builds the callback
            // info and ends the scan, and a class with no annotated method is cached as false.
            if (known == null) {
               Method[] declaredMethods;
               try {
                  declaredMethods = klass.getDeclaredMethods();
               } catch (NoClassDefFoundError noClassDefFoundError) {
                  throw new IllegalArgumentException("The observer class has some methods that use newer APIs which are not available in the current OS version. Lifecycles cannot access even other methods so you should make sure that your observer classes only access framework classes that are available in your min API level OR use lifecycle:compiler annotation processor.", noClassDefFoundError);
               }

               int length = declaredMethods.length;
               int index = 0;
               while (true) {
                  if (index >= length) {
                     hasAnnotations.put(klass, Boolean.FALSE);
                     annotated = false;
                     break;
                  }

                  if (declaredMethods[index].getAnnotation(OnEventAnnotation.class) != null) {
                     cache.createInfo(klass, declaredMethods);
                     annotated = true;
                     break;
                  }

                  index++;
               }
            } else {
               annotated = known;
            }

            if (!annotated) {
               Class superclass = klass.getSuperclass();
               // A superclass that is not an observer is ignored.
               if (superclass != null && LifecycleObserver.class.isAssignableFrom(superclass)) {
                  superclass.getClass();
                  // One reflective supertype makes the whole class reflective. A type-2 supertype
                  // contributes a copy of its constructor list, which the recursive call has
                  // already cached.
                  if (resolveCallbackType(superclass) == 1) {
                     callbackTypes.put(klass, type);
                     return type;
                  }

                  Object inherited = constructors.get(superclass);
                  inherited.getClass();
                  adapters = new ArrayList<>((Collection)inherited);
               }

               Class[] interfaces = klass.getInterfaces();
               interfaces.getClass();
               int count = interfaces.length;
               for (int index = 0; index < count; ++index) {
                  Class iface = interfaces[index];
                  if (iface != null && LifecycleObserver.class.isAssignableFrom(iface)) {
                     iface.getClass();
                     if (resolveCallbackType(iface) == 1) {
                        callbackTypes.put(klass, type);
                        return type;
                     }

                     if (adapters == null) {
                        adapters = new ArrayList<>();
                     }

                     // Interface constructors are appended after any inherited from the
                     // superclass.
                     Object inherited = constructors.get(iface);
                     inherited.getClass();
                     adapters.addAll((Collection)inherited);
                  }
               }

               // The class becomes type 2 only when some supertype supplied constructors; a class
               // with no annotations and no observer supertypes stays type 1.
               if (adapters != null) {
                  constructors.put(klass, adapters);
                  type = 2;
               }
            }
         }
      }

      callbackTypes.put(klass, type);
      return type;
   }
}
