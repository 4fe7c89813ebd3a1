/*
 * The app's one audio vault: made on first use with the application context and then shared by
 * the activity and the download service, so both see the same saved files and flows.
 */
package unnamed;

import android.content.Context;

public final class JobKey {
    public static final JobKey vaults = new JobKey();
    private Context owner;
    private AudioVault vault;

    public synchronized AudioVault get(Context context) {
        if (vault == null || owner != context.getApplicationContext()) {
            owner = context.getApplicationContext();
            vault = new AudioVault(owner);
        }
        return vault;
    }
}
