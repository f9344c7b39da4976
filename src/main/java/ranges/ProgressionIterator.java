/*
 * Yields the ints of a progression from first to last, one step at a time, each boxed; hasMore
 * drives both hasNext and the end check in next.
 */
package ranges;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * nextValue is the value next() returns. hasMore turns false once last has been returned.
 */
public final class ProgressionIterator implements Iterator<Integer> {
    public final int step;
    public final int last;
    public boolean hasMore;
    public int nextValue;

    public ProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        this.hasMore = step > 0 ? first <= last : first >= last;
        this.nextValue = this.hasMore ? first : last;
    }

    @Override
    public boolean hasNext() {
        return this.hasMore;
    }

    @Override
    public Integer next() {
        int value = this.nextValue;
        // With first 1, last 5 and step 2 this returns 1, 3, 5 and then throws; an empty run
        // starts at last, so it throws at once.
        if (value == this.last) {
            if (!this.hasMore) {
                throw new NoSuchElementException();
            }
            this.hasMore = false;
        } else {
            this.nextValue += this.step;
        }
        return value;
    }
}
