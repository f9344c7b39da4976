package ranges;

import java.util.Iterator;

/**
 * The ints from first to last, step apart. last must be reachable from first in whole steps.
 */
public class Progression implements Iterable<Integer> {
    private final int first;
    private final int last;
    private final int step;

    public Progression(int first, int last, int step) {
        this.first = first;
        this.last = last;
        this.step = step;
    }

    @Override
    public Iterator<Integer> iterator() {
        return new ProgressionIterator(this.first, this.last, this.step);
    }
}
