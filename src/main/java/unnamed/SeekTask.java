/*
 * Applies a seek request to the SurahPlayer held by a QuranJsBridge, but only when the player's
 * current source equals this task's key; otherwise the player is left untouched.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class SeekTask implements Function0 {
    public final QuranJsBridge holder;
    public final String key;
    public final long position;

    public SeekTask(QuranJsBridge holder, String key, long position) {
        this.holder = holder;
        this.key = key;
        this.position = position;
    }

    @Override
    public final Object invoke() {
        SurahPlayer player = holder.playerState;
        player.getClass();
        if (Intrinsics.areEqual(player.currentSource, key)) {
            boolean prepared = player.prepared;
            long target = position;
            // Until the player is prepared the position is only remembered for later.
            if (!prepared) {
                // Negative targets are clamped here, so -500 is stored as 0, whereas a prepared
                // player receives the raw value through seekTo.
                player.resumePosition = target < 0 ? 0L : target;
            } else {
                player.seekTo(target);
            }
        }
        return Unit.INSTANCE;
    }
}
