/*
 * The vault search box (kind 0, the only kind used): each edit becomes the activity's search query
 * and the list is filtered again.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnonex.quraanbd.MainActivity;

public final class SearchWatcher implements TextWatcher {
    public final MainActivity activity;
    public final byte kind;

    public SearchWatcher(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.searchQuery = s.toString();
        activity.refreshVaultList();
    }
}
