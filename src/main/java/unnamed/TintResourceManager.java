/*
 * Chooses tint colors and color filters for built-in drawable resources. The no-arg constructor
 * fills several fields with arrays of drawable ids. getTintListForDrawable walks a fixed chain of
 * id checks, first single ids and then those arrays through containsId, and returns a
 * ColorStateList taken from a color resource or a theme attribute, or built in code.
 * createDefaultColorStateList builds the four-state list shared by the button shapes, and
 * setTintColorFilter applies a cached PorterDuff filter to a drawable.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

import com.zalnonex.quraanbd.R;

import java.io.Serializable;
import java.util.Objects;

public final class TintResourceManager
{
    /**
     * Although final, it holds an int array under one constructor and the ContextHolder under the
     * other, so its type depends on which constructor built the object.
     */
    public final Object controlNormalFilterIds;
    public Object controlNormalTintIds;
    public Serializable activatedFilterIds;
    public Object multiplyFilterIds;
    public Object defaultTintIds;
    public Object checkableTintIds;

    public TintResourceManager()
    {
        this.controlNormalFilterIds = new int[]{R.drawable.abc_textfield_search_default_mtrl_alpha, R.drawable.abc_textfield_default_mtrl_alpha, R.drawable.abc_ab_share_pack_mtrl_alpha};
        this.controlNormalTintIds = new int[]{R.drawable.abc_ic_commit_search_api_mtrl_alpha, R.drawable.abc_seekbar_tick_mark_material, R.drawable.abc_ic_menu_share_mtrl_alpha, R.drawable.abc_ic_menu_copy_mtrl_am_alpha, R.drawable.abc_ic_menu_cut_mtrl_alpha, R.drawable.abc_ic_menu_selectall_mtrl_alpha, R.drawable.abc_ic_menu_paste_mtrl_am_alpha};
        this.activatedFilterIds = new int[]{R.drawable.abc_textfield_activated_mtrl_alpha, R.drawable.abc_textfield_search_activated_mtrl_alpha, R.drawable.abc_cab_background_top_mtrl_alpha, R.drawable.abc_text_cursor_material, R.drawable.abc_text_select_handle_left_mtrl_dark, R.drawable.abc_text_select_handle_middle_mtrl_dark, R.drawable.abc_text_select_handle_right_mtrl_dark, R.drawable.abc_text_select_handle_left_mtrl_light, R.drawable.abc_text_select_handle_middle_mtrl_light, R.drawable.abc_text_select_handle_right_mtrl_light};
        this.multiplyFilterIds = new int[]{R.drawable.abc_popup_background_mtrl_mult, R.drawable.abc_cab_background_internal_bg, R.drawable.abc_menu_hardkey_panel_mtrl_mult};
        this.defaultTintIds = new int[]{R.drawable.abc_tab_indicator_material, R.drawable.abc_textfield_search_material};
        this.checkableTintIds = new int[]{R.drawable.abc_btn_check_material, R.drawable.abc_btn_radio_material, R.drawable.abc_btn_check_material_anim, R.drawable.abc_btn_radio_material_anim};
    }

    /**
     * Leaves controlNormalTintIds, activatedFilterIds, multiplyFilterIds and defaultTintIds null
     * and sets checkableTintIds to ThemeDefaults.DEFAULT; getTintListForDrawable casts those
     * fields to int[], so it needs an instance from the no-arg constructor.
     */
    public TintResourceManager(ContextHolder contextHolder)
    {
        Objects.requireNonNull(contextHolder);
        this.controlNormalFilterIds = contextHolder;
        this.checkableTintIds = ThemeDefaults.DEFAULT;
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false, and ids {5, 9} with
     * id 9 return true after two checks.
     */
    public static boolean containsId(int[] ids, int id)
    {
        boolean val = false;
        for (int i : ids)
        {
            if (i == id)
            {
                val = true;
                break;
            }
        }

        return val;
    }

    public static ColorStateList createDefaultColorStateList(Context context, int baseColor)
    {
        int highlightColor = ThemeUtils.getThemeColor(context, R.attr.colorControlHighlight);

        // ColorStateList uses the first state set that matches, so order matters: the
        // colorButtonNormal entry is tried first, the second and third sets share one ColorUtils.b
        // value of highlight and base, and baseColor goes with the last set.
        return new ColorStateList(new int[][] {ThemeUtils.STATE_DISABLED_SET, ThemeUtils.STATE_PRESSED, ThemeUtils.STATE_FOCUSED, ThemeUtils.EMPTY_STATE}, new int[]{ThemeUtils.getDisabledColor(context, R.attr.colorButtonNormal),  ColorUtils.b(highlightColor, baseColor), ColorUtils.b(highlightColor, baseColor), baseColor});

    }

    public static void setTintColorFilter(Drawable drawable, int color, PorterDuff.Mode mode)
    {
        Drawable target = drawable;
        PorterDuffColorFilter filter;
        // mutate() gives the drawable its own state, so the filter is not shared with other
        // drawables loaded from the same resource.
        if (DrawableUtils.a(drawable))
        {
            target = drawable.mutate();
        }

        if (mode == null)
        {
            mode = TintModeHolder.DEFAULT_MODE;
        }

        PorterDuff.Mode defaultMode = TintModeHolder.DEFAULT_MODE;
        // Lookups in TintFilterCache are serialized on the TintModeHolder class lock.
        synchronized (TintModeHolder.class)
        {
            filter = TintFilterCache.get(color, mode);
        }

        target.setColorFilter(filter);

    }

    public final ColorStateList getTintListForDrawable(Context context, int drawableId)
    {
        ColorStateList tint;
        // The checks run in order and the first matching id wins; an id matched by none returns
        // null.
        if (drawableId == R.drawable.abc_edit_text_material)
        {
            tint = ColorStateListLoader.load(context, R.color.abc_tint_edittext);
        } else if (drawableId == R.drawable.abc_switch_track_mtrl_alpha)
        {
            tint = ColorStateListLoader.load(context, R.color.abc_tint_switch_track);
        } else if (drawableId == R.drawable.abc_switch_thumb_material)
        {
            ColorStateList thumbColors = ThemeUtils.getThemeColorStateList(context, R.attr.colorSwitchThumbNormal);
            int[] colors = new int[3];
            int[][] states = new int[3][];

            // With a stateful theme list, the first and last colors come from that list (its color
            // for ThemeUtils.STATE_DISABLED_SET and its default); otherwise both come from the
            // colorSwitchThumbNormal attribute through ThemeUtils.getDisabledColor and getThemeColor.
            // The middle entry is colorControlActivated either way.
            if (thumbColors != null && thumbColors.isStateful())
            {
                states[0] = ThemeUtils.STATE_DISABLED_SET;
                colors[0] = thumbColors.getColorForState(states[0], 0);
                states[1] = ThemeUtils.STATE_CHECKED;
                colors[1] = ThemeUtils.getThemeColor(context, R.attr.colorControlActivated);
                states[2] = ThemeUtils.EMPTY_STATE;
                colors[2] = thumbColors.getDefaultColor();
            } else
            {
                states[0] = ThemeUtils.STATE_DISABLED_SET;
                colors[0] = ThemeUtils.getDisabledColor(context, R.attr.colorSwitchThumbNormal);
                states[1] = ThemeUtils.STATE_CHECKED;
                colors[1] = ThemeUtils.getThemeColor(context, R.attr.colorControlActivated);
                states[2] = ThemeUtils.EMPTY_STATE;
                colors[2] = ThemeUtils.getThemeColor(context, R.attr.colorSwitchThumbNormal);
            }

            tint = new ColorStateList(states, colors);
        } else if (drawableId == R.drawable.abc_btn_default_mtrl_shape)
        {
            tint = createDefaultColorStateList(context, ThemeUtils.getThemeColor(context, R.attr.colorButtonNormal));
        } else if (drawableId == R.drawable.abc_btn_borderless_material)
        {
            // Base color 0 is fully transparent in ARGB, so the last state of the list has no
            // fill.
            tint = createDefaultColorStateList(context, 0);
        } else if (drawableId == R.drawable.abc_btn_colored_material)
        {
            tint = createDefaultColorStateList(context, ThemeUtils.getThemeColor(context, R.attr.colorAccent));
        } else if (drawableId == R.drawable.abc_spinner_mtrl_am_alpha || drawableId == R.drawable.abc_spinner_textfield_background_material)
        {
            tint = ColorStateListLoader.load(context, R.color.abc_tint_spinner);
        } else if (containsId((int[])controlNormalTintIds, drawableId))
        {
            tint = ThemeUtils.getThemeColorStateList(context, R.attr.colorControlNormal);
        } else if (containsId((int[])defaultTintIds, drawableId))
        {
            tint = ColorStateListLoader.load(context, R.color.abc_tint_default);
        } else if (containsId((int[])checkableTintIds, drawableId))
        {
            tint = ColorStateListLoader.load(context, R.color.abc_tint_btn_checkable);
        } else if (drawableId == R.drawable.abc_seekbar_thumb_material)
        {
            tint = ColorStateListLoader.load(context, R.color.abc_tint_seek_thumb);
        } else
        {
            tint = null;
        }

        return tint;

    }
}
