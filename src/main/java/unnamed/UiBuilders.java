/*
 * Rows of the about dialog: a label over a value, and a tappable card that runs an action.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnonex.quraanbd.MainActivity;

import kotlin.jvm.functions.Function0;

public final class UiBuilders {
    /**
     * Adds a muted label over its value. Mask bit 128 means no value colour was given, and the
     * value takes defaultColor.
     */
    public static void addInfoRow(int defaultColor, MainActivity activity, LinearLayout layout, float f, int labelColor, String label, String value, int valueColor, int mask) {
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextSize(2, 11.0f);
        labelView.setTextColor(labelColor);
        labelView.setPadding(0, (int) (6.0f * f), 0, 0);
        layout.addView(labelView);
        TextView valueView = new TextView(activity);
        valueView.setText(value);
        valueView.setTextSize(2, 13.5f);
        valueView.setTextColor((mask & 128) != 0 ? defaultColor : valueColor);
        layout.addView(valueView);
    }

    /** Adds a card whose tap runs action, as the audio choice dialog's cards do. */
    public static void addLinkRow(MainActivity activity, LinearLayout layout, float f, int subtitleColor, String title, String subtitle, int titleColor, Function0 action) {
        MainActivity.addClickableCard(activity, layout, f, null, subtitleColor, title, subtitle, titleColor, action);
    }
}
