/*
 * The insets listener on MainActivity's root (kind 17, the only kind used) and the argument check
 * SurahUtils fails with.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class ApiAssertions implements OnApplyWindowInsetsListener {
    public final byte kind;

    public ApiAssertions(byte kind) {
        this.kind = kind;
    }

    public static void fail(String message) {
        throw new IllegalArgumentException(message);
    }

    /** Pads the edge-to-edge root by the system bars, so no content lies under them. */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
