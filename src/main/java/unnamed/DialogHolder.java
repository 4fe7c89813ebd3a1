/*
 * Holds a dialog once it is built, so that rows and listeners made before it can close it.
 */
package unnamed;

import android.app.Dialog;

public final class DialogHolder {
    public Dialog dialog;
}
