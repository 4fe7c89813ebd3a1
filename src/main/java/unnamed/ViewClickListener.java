/*
 * A tap in a dialog: it closes the dialog the holder has, if any, then kind 1 runs the action it
 * was given and kind 0 opens the audio vault of the activity it was given.
 */
package unnamed;

import android.view.View;

import com.zalnonex.quraanbd.MainActivity;

import kotlin.jvm.functions.Function0;

public final class ViewClickListener implements View.OnClickListener {
    public final DialogHolder holder;
    public final Object target;
    public final byte kind;

    public ViewClickListener(DialogHolder holder, Object target, byte kind) {
        this.holder = holder;
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (holder != null && holder.dialog != null) {
            holder.dialog.dismiss();
        }
        if (kind == 0) {
            ((MainActivity) target).showVault(true);
        } else {
            ((Function0) target).invoke();
        }
    }
}
