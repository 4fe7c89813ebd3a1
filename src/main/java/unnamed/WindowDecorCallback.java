/*
 * Concrete BaseWindowDecorCallback that only forwards its Window to the superclass constructor.
 */
package unnamed;

import android.view.Window;

public final class WindowDecorCallback extends BaseWindowDecorCallback {
    public WindowDecorCallback(Window window) {
        super(window);
    }
}
