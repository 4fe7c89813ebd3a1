/*
 * Taps on a vault row. The action pill (kind 0) and the row (kind 2) go to the adapter's play
 * handler, which plays a saved surah and downloads a missing one; the menu mark (kind 1) and a
 * long press go to its options handler.
 */
package unnamed;

import android.view.View;

public final class SurahClickListener implements View.OnClickListener, View.OnLongClickListener {
    public final SurahListAdapter adapter;
    public final SurahEntry surah;
    public final AudioFileMeta saved;
    public final byte kind;

    public SurahClickListener(SurahListAdapter adapter, SurahEntry surah, AudioFileMeta saved, byte kind) {
        this.adapter = adapter;
        this.surah = surah;
        this.saved = saved;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        (kind == 1 ? adapter.onSaveListener : adapter.onPlayListener).invoke(surah, saved);
    }

    @Override
    public boolean onLongClick(View view) {
        adapter.onSaveListener.invoke(surah, saved);
        return true;
    }
}
