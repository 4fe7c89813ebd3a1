/*
 * An about-dialog row's action: closes the dialog, then runs the row's own action. The kind tells
 * the vault row (0) from the site row (1); both act alike.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class DismissAndRun implements Function0 {
    public final DialogHolder holder;
    public final Function0 action;
    public final byte kind;

    public DismissAndRun(DialogHolder holder, Function0 action, byte kind) {
        this.holder = holder;
        this.action = action;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (holder.dialog != null) {
            holder.dialog.dismiss();
        }
        return action.invoke();
    }
}
