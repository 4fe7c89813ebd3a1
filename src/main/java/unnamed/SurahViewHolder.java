/*
 * The views of one vault row, kept as the row's tag so a recycled row is rebound without lookups.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class SurahViewHolder {
    public final LinearLayout row;
    public final TextView numberView;
    public final TextView nameView;
    public final TextView infoView;
    public final TextView statusView;
    public final TextView actionView;
    public final TextView menuView;

    public SurahViewHolder(LinearLayout row, TextView numberView, TextView nameView, TextView infoView, TextView statusView, TextView actionView, TextView menuView) {
        this.row = row;
        this.numberView = numberView;
        this.nameView = nameView;
        this.infoView = infoView;
        this.statusView = statusView;
        this.actionView = actionView;
        this.menuView = menuView;
    }
}
