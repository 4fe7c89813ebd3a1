/*
 * Tracks a position in an ArrayList; index starts at 0 and hasNext holds while it is below the
 * size.
 */
package unnamed;

import java.util.ArrayList;

public final class ItemIterator {
    public final ArrayList items;
    public int index;

    public ItemIterator(ArrayList items) {
        this.items = items;
    }

    public final boolean hasNext() {
        return this.index < this.items.size();
    }
}
