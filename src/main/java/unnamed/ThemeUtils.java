/*
 * Resolves theme colours for one attribute at a time. Each lookup overwrites the shared
 * tempAttrs[0] before calling obtainStyledAttributes. getDisabledColor uses the attribute's
 * stateful colour list when there is one. Otherwise it scales the plain theme colour's alpha by
 * the theme's disabledAlpha, reusing a per-thread TypedValue.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.TypedValue;

public abstract class ThemeUtils {
    public static final ThreadLocal typedValueCache = new ThreadLocal();
    public static final int[] STATE_DISABLED_SET = {-16842910};
    public static final int[] STATE_FOCUSED = {android.R.attr.state_focused};
    public static final int[] STATE_PRESSED = {android.R.attr.state_pressed};
    public static final int[] STATE_CHECKED = {android.R.attr.state_checked};
    public static final int[] EMPTY_STATE = new int[0];
    public static final int[] tempAttrs = new int[1];

    public static int getDisabledColor(Context context, int attr) {
        ColorStateList themeColorStateList = getThemeColorStateList(context, attr);
        if (themeColorStateList != null && themeColorStateList.isStateful()) {
            // A stateful list answers directly with its colour for STATE_DISABLED_SET, falling
            // back to its default colour.
            return themeColorStateList.getColorForState(STATE_DISABLED_SET, themeColorStateList.getDefaultColor());
        }
        ThreadLocal threadLocal = typedValueCache;
        // Reuses one TypedValue per thread instead of allocating on each call.
        TypedValue typedValue = (TypedValue) threadLocal.get();
        if (typedValue == null) {
            typedValue = new TypedValue();
            threadLocal.set(typedValue);
        }
        context.getTheme().resolveAttribute(android.R.attr.disabledAlpha, typedValue, true);
        float disabledAlpha = typedValue.getFloat();
        int color = getThemeColor(context, attr);
        // For colour 0xFF336699 and disabledAlpha 0.5, round(255 × 0.5) gives 128, so the result
        // is 0x80336699. An alpha outside 0 to 255 goes to Errors.fail and 0 is returned.
        int alpha = Math.round(Color.alpha(color) * disabledAlpha);
        ThreadLocal colorTempArray = ColorUtils.TEMP_ARRAY;
        if (alpha >= 0 && alpha <= 255) {
            // Replace the alpha channel of the theme colour
            return color & 0xffffff | alpha << 24;
        }
        Errors.fail("alpha must be between 0 and 255.");
        return 0;
    }

    public static int getThemeColor(Context context, int attr) {
        int color;
        int[] iArr = tempAttrs;
        iArr[0] = attr;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            // An unset attribute yields 0, transparent black; recycle runs in finally on every
            // path.
            color = obtainStyledAttributes.getColor(0, 0);
            return color;
        } finally {
            obtainStyledAttributes.recycle();
        }
    }

    public static ColorStateList getThemeColorStateList(Context context, int attr) {
        int[] iArr = tempAttrs;
        iArr[0] = attr;
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(null, iArr);
        try {
            if (obtainStyledAttributes.hasValue(0)) {
                // A resource reference is loaded through ColorStateListLoader first. A zero ID or
                // a null load falls through to TypedArray.getColorStateList, which returns null
                // for an undefined attribute.
                int resourceId = obtainStyledAttributes.getResourceId(0, 0);
                if (resourceId != 0) {
                    ColorStateList load = ColorStateListLoader.load(context, resourceId);
                    if (load != null) {
                        obtainStyledAttributes.recycle();
                        return load;
                    }
                }
            }
            ColorStateList colorStateList = obtainStyledAttributes.getColorStateList(0);
            obtainStyledAttributes.recycle();
            return colorStateList;
        } catch (Throwable th) {
            // Recycles on the failure path too, then rethrows.
            obtainStyledAttributes.recycle();
            throw th;
        }
    }
}
