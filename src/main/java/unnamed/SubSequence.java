/*
 * Lazy view of positions startIndex up to, but not including, endIndex of another hu, so its size
 * is endIndex minus startIndex. a and b narrow that range by building new views over the same
 * underlying sequence instead of copying elements.
 */
package unnamed;

import java.util.Iterator;

public final class SubSequence implements hu, jb {
    public final hu sequence;
    public final int startIndex;
    public final int endIndex;

    public SubSequence(hu sequence, int startIndex, int endIndex) {
        this.sequence = sequence;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        // Fields are assigned before the checks; both bounds must be non-negative and endIndex
        // must not be below startIndex, so equal bounds (an empty view) pass.
        if (startIndex < 0) {
            l4.e("startIndex should be non-negative, but is " + startIndex);
            throw null;
        }
        if (endIndex < 0) {
            l4.e("endIndex should be non-negative, but is " + endIndex);
            throw null;
        }
        if (endIndex >= startIndex) {
            return;
        }
        l4.e("endIndex should be not less than startIndex, but was " + endIndex + " < " + startIndex);
        throw null;
    }

    // Keeps at most n elements.
    @Override
    public final hu a(int n) {
        int size = this.endIndex - this.startIndex;
        // With bounds 2 and 7 (size 5), a(3) gives bounds 2 and 5, while a(5) or more returns this
        // view unchanged.
        return n >= size ? this : new SubSequence(this.sequence, this.startIndex, n + this.startIndex);
    }

    // Skips the first n elements.
    @Override
    public final hu b(int n) {
        int size = this.endIndex - this.startIndex;
        // With bounds 2 and 7, b(2) gives bounds 4 and 7, while b(5) or more returns yb.a.
        return n >= size ? yb.a : new SubSequence(this.sequence, this.startIndex + n, this.endIndex);
    }

    @Override
    public final Iterator iterator() {
        return new rf(this);
    }
}
