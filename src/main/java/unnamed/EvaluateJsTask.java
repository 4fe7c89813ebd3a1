/*
 * Runs a script in the activity's page on the main thread (kind 3, the only kind used).
 */
package unnamed;

import com.zalnonex.quraanbd.MainActivity;

public final class EvaluateJsTask implements Runnable {
    public final MainActivity activity;
    public final String script;
    public final byte kind;

    public EvaluateJsTask(MainActivity activity, String script, byte kind) {
        this.activity = activity;
        this.script = script;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (!activity.isDestroyed()) {
            activity.webView.evaluateJavascript(script, null);
        }
    }
}
