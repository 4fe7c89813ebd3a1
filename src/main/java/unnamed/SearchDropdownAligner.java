/*
 * On each layout change of the view it listens to, recomputes the horizontal offset and width of
 * the SearchView's dropdown list. It uses the anchor width, the left padding of sv.t, the padding
 * of the dropdown background and an optional icon allowance.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import com.zalnonex.quraanbd.R;

public final class SearchDropdownAligner implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchDropdownAligner(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final SearchView sv = this.searchView;
        final AutoCompleteTextView list = sv.r;
        final View anchor = sv.z;
        // Skipped while the anchor width is 0 or 1 pixel.
        if (anchor.getWidth() > 1) {
            Resources res = sv.getContext().getResources();
            int anchorPadding = sv.t.getPaddingLeft();
            Rect dropDownPadding = new Rect();
            int layoutFlag = n00.a;
            ThreadLocal compatLocal = f00.a;
            boolean isLayoutRtl = sv.getLayoutDirection() == 1;
            int offset = 0;
            // When sv.O is true, the item icon width plus the text left padding is reserved in
            // offset.
            if (sv.O) {
                offset = res.getDimensionPixelSize(R.dimen.abc_dropdownitem_icon_width) + res.getDimensionPixelSize(R.dimen.abc_dropdownitem_text_padding_left);
            }
            list.getDropDownBackground().getPadding(dropDownPadding);
            // In left-to-right layout with anchorPadding 16, background padding 8 on each side and
            // offset 0, the horizontal offset is 16 - 8 = 8; in right-to-left layout it is just
            // -8.
            int horizontalOffset = isLayoutRtl ? -dropDownPadding.left : anchorPadding - (dropDownPadding.left + offset);
            list.setDropDownHorizontalOffset(horizontalOffset);
            // Continuing that example with an anchor 300 wide, the width is 300 + 8 + 8 + 0 - 16 =
            // 300, and a nonzero offset widens it by the same amount.
            list.setDropDownWidth((((anchor.getWidth() + dropDownPadding.left) + dropDownPadding.right) + offset) - anchorPadding);
        }
    }
}
