/*
 * Builds a Typeface from a single font family by reflection. Typeface's declared
 * createFromFamiliesWithDefault is looked up for an array of the given class and made accessible.
 * createTypeface wraps one family in a one-element array and invokes the method with a sans-serif
 * fallback. Reflection failures are rethrown as RuntimeException.
 */
package unnamed;

import android.graphics.Typeface;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class LegacyTypefaceHelper extends TypefaceCompatBase {
    @Override // unnamed.TypefaceCompatBase
    public final Method getCreateFromFamiliesMethod(Class cls) throws NoSuchMethodException {
        Method declaredMethod = Typeface.class.getDeclaredMethod("createFromFamiliesWithDefault", Array.newInstance((Class<?>) cls, 1).getClass(), String.class, Integer.TYPE, Integer.TYPE);
        declaredMethod.setAccessible(true);
        return declaredMethod;
    }

    @Override // unnamed.TypefaceCompatBase
    public final Typeface createTypeface(Object obj) {
        try {
            // The array's element type must match the class the method was looked up with, or
            // invoke fails.
            Object newInstance = Array.newInstance(this.arrayElementType, 1);
            Array.set(newInstance, 0, obj);
            return (Typeface) this.createFromFamiliesMethod.invoke(null, newInstance, "sans-serif", -1, -1);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new RuntimeException(e);
        }
    }
}
